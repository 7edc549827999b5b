package app.support;

import android.util.Log;

import app.log.AppLog;

public final class ErrorReporter {

  public final int code;

  public ErrorReporter(int code) {
    this.code = code;
  }

  /** Logs the message followed by the object. */
  public static void report(Object subject, String message) {
    Log.e(AppLog.TAG, message + subject);
  }
}
