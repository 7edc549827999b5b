/*
 * call takes no input and returns one Object result, with no checked exceptions.
 */
package tasks;

/** Work that gives one result. */
public interface Task {

  Object call();
}
