package com.google.crypto.tink.shaded.protobuf;

/** Where z0_2 finds the info of a message class. */
public final class n0_2 {

  public final Object a = new m0_2();
}
