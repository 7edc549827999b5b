package com.google.crypto.tink.shaded.protobuf;

/** Map access: b for lite messages; the full runtime's a is absent here. */
public final class q0_2 {

  public static final p0_2 a = null;

  public static final p0_2 b = new p0_2();

  private q0_2() {}
}
