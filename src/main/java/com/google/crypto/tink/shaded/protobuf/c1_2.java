package com.google.crypto.tink.shaded.protobuf;

/** The schema of a message class. */
public interface c1_2 {

  /** Merges other into message: a scalar that other has set replaces, repeated fields append. */
  void d(Object message, Object other);

  /** Makes the message's fields immutable. */
  void j(Object message);

  /** Whether the message is initialized. */
  boolean i(Object message);
}
