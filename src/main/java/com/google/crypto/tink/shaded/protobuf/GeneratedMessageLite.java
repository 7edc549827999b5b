/*
 * Base of the message classes: a mutable flag that only ever goes from true to false, plus the
 * entry points to builders and schema checks. newMutableInstance and isInitialized go through the
 * reflective schema machinery, so a subclass needs a no-argument constructor that
 * NewInstanceSchema can call and a DEFAULT_INSTANCE field.
 */
package com.google.crypto.tink.shaded.protobuf;

/**
 * A lite message. A message stays mutable until makeImmutable(); builders copy an immutable one
 * before they change it. Each subclass keeps its immutable default instance in a static
 * DEFAULT_INSTANCE.
 */
public abstract class GeneratedMessageLite extends AbstractMessageLite {

  private boolean mutable = true;

  /** Whether the message is still mutable. */
  public final boolean isMutable() {
    return mutable;
  }

  /** Makes the message immutable. */
  public final void makeImmutable() {
    mutable = false;
  }

  /** A new mutable instance of this message's class. */
  public final GeneratedMessageLite newMutableInstance() {
    return (GeneratedMessageLite) NewInstanceSchemas.LITE_SCHEMA.newInstance(this);
  }

  /** A new builder, with this message as its template. */
  public final GeneratedMessageLiteBuilder createBuilder() {
    // The builder constructor throws IllegalStateException unless this message is already
    // immutable, so only frozen messages such as DEFAULT_INSTANCE can make builders.
    return new GeneratedMessageLiteBuilder(this) {};
  }

  /** Whether the message is initialized, as its schema says. */
  public static boolean isInitialized(GeneratedMessageLite message, boolean shouldMemoize) {
    return Protobuf.INSTANCE.schemaFor(message.getClass()).isInitialized(message);
  }
}
