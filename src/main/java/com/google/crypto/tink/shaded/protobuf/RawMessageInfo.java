/*
 * A plain holder that Protobuf.schemaFor reads to choose the parts of a schema.
 */
package com.google.crypto.tink.shaded.protobuf;

/** The info of a message class: its default instance, its flags and its syntax. */
public final class RawMessageInfo {

  /**
   * Protobuf tests whether the syntax ordinal is 1, which is PROTO3 here, so reordering these
   * constants changes that choice.
   */
  public enum Syntax {
    PROTO2,
    PROTO3
  }

  public final AbstractMessageLite defaultInstance;

  /** Bit value 2 marks a message set. */
  public final int flags;

  private final Syntax syntax;

  public RawMessageInfo(AbstractMessageLite defaultInstance, int flags, Syntax syntax) {
    this.defaultInstance = defaultInstance;
    this.flags = flags;
    this.syntax = syntax;
  }

  public final Syntax getSyntax() {
    return syntax;
  }
}
