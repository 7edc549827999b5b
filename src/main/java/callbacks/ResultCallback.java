/*
 * CallbackRunnable delivers results to onResult, and FailureRunnable calls onFailure.
 */
package callbacks;

/** Receives the outcome of a task on the main thread: its result or its failure. */
public interface ResultCallback {

  void onResult(Object result);

  void onFailure();
}
