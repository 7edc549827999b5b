/*
 * Makes a blank message through its class's no-argument constructor; a missing or unreachable
 * constructor is rethrown as IllegalStateException.
 */
package com.google.crypto.tink.shaded.protobuf;

/** Makes new message instances. */
public final class NewInstanceSchema {

  /** A new instance of the default instance's class. */
  public final Object newInstance(Object defaultInstance) {
    try {
      return defaultInstance.getClass().getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
