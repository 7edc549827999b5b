package com.google.crypto.tink.shaded.protobuf;

/** Thrown when a message that is not initialized is built. */
public final class e1_2 extends RuntimeException {

  public e1_2() {
    super("Message was missing required fields.");
  }
}
