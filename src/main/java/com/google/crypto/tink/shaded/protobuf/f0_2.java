package com.google.crypto.tink.shaded.protobuf;

public final class f0_2 {

  private f0_2() {}

  /** Throws NullPointerException naming the value when it is null. */
  public static Object a(Object value, String name) {
    if (value == null) {
      throw new NullPointerException(name);
    }
    return value;
  }
}
