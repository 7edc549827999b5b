/*
 * Throws IllegalStateException with the given message; code after a call to raise never runs.
 */
package app.errors;

public final class Fail {

  private Fail() {}

  /** Always throws, with the given message. */
  public static void raise(String message) {
    throw new IllegalStateException(message);
  }
}
