package com.google.crypto.tink.shaded.protobuf;

/** Extension parts: a for lite messages; the full runtime's b is absent here. */
public final class v {

  public static final u a = new u();

  public static final u b = null;

  private v() {}
}
