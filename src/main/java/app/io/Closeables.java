/*
 * Closes a resource while another failure is being handled, so that a close error can't replace
 * the first failure; failure must not be null.
 */
package app.io;

import java.io.Closeable;

public final class Closeables {

  private Closeables() {}

  /** Closes the stream after a failure; a failure to close is kept as suppressed on it. */
  public static void closeFinally(Closeable closeable, Throwable failure) {
    try {
      closeable.close();
    } catch (Throwable closeFailure) {
      failure.addSuppressed(closeFailure);
    }
  }
}
