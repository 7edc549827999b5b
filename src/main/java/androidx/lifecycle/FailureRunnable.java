/*
 * A Runnable that, when run, calls onFailure on the ResultCallback it was built with and passes it
 * nothing.
 */
package androidx.lifecycle;

import callbacks.ResultCallback;

/** Reports a failure to its callback. */
public final class FailureRunnable implements Runnable {

  public final ResultCallback callback;

  public FailureRunnable(int kind, ResultCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    callback.onFailure();
  }
}
