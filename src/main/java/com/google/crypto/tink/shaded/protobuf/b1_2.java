package com.google.crypto.tink.shaded.protobuf;

/** The info of a message class: its default instance, its flags and its syntax. */
public final class b1_2 {

  public enum Syntax {
    PROTO2,
    PROTO3
  }

  public final a_2 a;

  /** Bit value 2 marks a message set. */
  public final int d;

  private final Syntax syntax;

  public b1_2(a_2 defaultInstance, int flags, Syntax syntax) {
    this.a = defaultInstance;
    this.d = flags;
    this.syntax = syntax;
  }

  public final Syntax a() {
    return syntax;
  }
}
