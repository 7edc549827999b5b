package androidx.lifecycle;

import callbacks.ResultCallback;

/** Reports a failure to its callback. */
public final class k_2 implements Runnable {

  public final ResultCallback callback;

  public k_2(int kind, ResultCallback callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    callback.onFailure();
  }
}
