/*
 * Logs a message with the subject's string form appended; a null subject is printed as null.
 */
package app.support;

import app.log.AppLog;

public final class ErrorReporter {

  public ErrorReporter(int code) {}

  /** Logs the message followed by the object. */
  public static void report(Object subject, String message) {
    AppLog.error(message + subject);
  }
}
