package com.google.crypto.tink.shaded.protobuf;

/** The schema of a message class. */
public interface Schema {

  /** Merges other into message: a scalar that other has set replaces, repeated fields append. */
  void mergeFrom(Object message, Object other);

  /** Makes the message's fields immutable. */
  void makeImmutable(Object message);

  /** Whether the message is initialized. */
  boolean isInitialized(Object message);
}
