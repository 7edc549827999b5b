/*
 * A Runnable carrying one result to a ResultCallback; running it twice delivers the same result
 * twice.
 */
package dispatch;

import callbacks.ResultCallback;

/** Hands a result to its callback. */
public final class CallbackRunnable implements Runnable {

  public final ResultCallback callback;

  public final Object result;

  public CallbackRunnable(ResultCallback callback, Object result, int kind) {
    this.callback = callback;
    this.result = result;
  }

  @Override
  public final void run() {
    callback.onResult(result);
  }
}
