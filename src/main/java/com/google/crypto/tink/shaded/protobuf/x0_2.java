package com.google.crypto.tink.shaded.protobuf;

/** Instance factories: b for lite messages; the full runtime's a is absent here. */
public final class x0_2 {

  public static final w0_2 a = null;

  public static final w0_2 b = new w0_2();

  private x0_2() {}
}
