package com.google.crypto.tink.shaded.protobuf;

/** List access: b for lite messages; the full runtime's a is absent here. */
public final class k0_2 {

  public static final j0_2 a = null;

  public static final j0_2 b = new j0_2();

  private k0_2() {}
}
