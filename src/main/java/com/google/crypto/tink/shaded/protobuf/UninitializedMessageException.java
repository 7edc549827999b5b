/*
 * Thrown by GeneratedMessageLiteBuilder.build; MessageSchema counts every message as initialized,
 * so builds through it don't throw this.
 */
package com.google.crypto.tink.shaded.protobuf;

/** Thrown when a message that is not initialized is built. */
public final class UninitializedMessageException extends RuntimeException {

  public UninitializedMessageException() {
    super("Message was missing required fields.");
  }
}
