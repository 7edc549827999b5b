/*
 * Runs a Task on the calling thread and posts the outcome to the activity's main handler. A result
 * goes out as a CallbackRunnable with the result and 1; any throwable goes out as a
 * FailureRunnable with 5.
 */
package app.update;

import android.os.Handler;

import androidx.lifecycle.FailureRunnable;

import callbacks.ResultCallback;

import de.dormevio.app.MainActivity;

import dispatch.CallbackRunnable;

import tasks.Task;

public final class UpdateRunnable implements Runnable {

	public final ResultCallback callback;

	public final MainActivity activity;

	public final Task task;

	public UpdateRunnable(final Task task, final MainActivity activity, final ResultCallback callback) {
		this.task=task;
		this.activity=activity;
		this.callback=callback;
	}

	@Override
	public final void run() {
		final Task currentTask=this.task;
		final Handler handler=this.activity.mainHandler;
		final ResultCallback resultCallback=this.callback;
		try {
			final Object result=currentTask.call();
			handler.post(new CallbackRunnable(resultCallback, result, 1));
		} catch(final Throwable error) {
			// The throwable itself is not passed on, only the callback.
			handler.post(new FailureRunnable(5, resultCallback));
		}
	}

}
