package com.google.crypto.tink.shaded.protobuf;

/** Unknown-field parts; a lite-only runtime has no full-runtime message class nor its part. */
public final class d1_2 {

  public static final Class a = null;

  public static final g1_2 b = null;

  public static final g1_2 c = new g1_2();

  private d1_2() {}
}
