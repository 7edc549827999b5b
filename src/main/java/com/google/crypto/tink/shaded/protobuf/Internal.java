/*
 * checkNotNull returns its argument, so callers can check a value and use it in one expression.
 */
package com.google.crypto.tink.shaded.protobuf;

public final class Internal {

  private Internal() {}

  /** Throws NullPointerException naming the value when it is null. */
  public static Object checkNotNull(Object value, String name) {
    if (value == null) {
      throw new NullPointerException(name);
    }
    return value;
  }
}
