package com.google.crypto.tink.shaded.protobuf;

public final class e_2 {

  private e_2() {}

  public static String j(String first, String second) {
    return first + second;
  }
}
