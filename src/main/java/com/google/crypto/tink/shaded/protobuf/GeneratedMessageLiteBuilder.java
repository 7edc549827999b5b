/*
 * Holds a working message for one message class and keeps built messages from changing.
 * buildPartial freezes the working instance and hands it out. copyOnWrite, which callers run
 * before each change, swaps a frozen instance for a mutable copy made by merging it into a fresh
 * instance. Every schema step goes through Protobuf.INSTANCE. The working instance is a public
 * field that callers write through directly, as the test does with the static setters.
 */
package com.google.crypto.tink.shaded.protobuf;

import app.errors.Fail;

/**
 * A partial implementation of a message builder that mutates its instance via a schema.
 */
public abstract class GeneratedMessageLiteBuilder implements MessageLiteBuilder, Cloneable {
  /**
   * Template for new instances: copyOnWrite() copies from it and mergeFrom() compares against it.
   */
  public final GeneratedMessageLite defaultInstance;

  public GeneratedMessageLite instance;

  /**
   * Merge the data from {@code other} into {@code msg}. Mutates {@code msg}.
   *
   * @param msg The message to merge into.
   * @param other The other message.
   */
  public static void mergeFromInstance(final Object msg, final Object other) {
    Protobuf registry = Protobuf.INSTANCE;
    final Schema schema = registry.schemaFor(msg.getClass());
    schema.mergeFrom(msg, other);
  }

  public GeneratedMessageLiteBuilder(final GeneratedMessageLite defaultInstance) {
    this.defaultInstance = defaultInstance;
    // A default instance for which isMutable() is true is refused; the working instance is taken
    // from newMutableInstance().
    if (defaultInstance.isMutable()) {
      Fail.raise("Default instance must be immutable.");
      // Fail.raise always throws, so this line is never reached.
      throw null;
    }
    this.instance = defaultInstance.newMutableInstance();
  }

  /** Returns the built message and fails if it is not fully initialized. */
  public final GeneratedMessageLite build() {
    // buildPartial freezes the instance before the check, so a failed build still leaves the
    // builder holding a frozen instance.
    final GeneratedMessageLite result = buildPartial();
    if (!GeneratedMessageLite.isInitialized(result, true)) {
      throw new UninitializedMessageException();
    }
    return result;
  }

  /** Returns the instance, making it immutable first if it is still mutable. */
  public final GeneratedMessageLite buildPartial() {
    boolean mutable = this.instance.isMutable();
    final GeneratedMessageLite current = this.instance;
    // A frozen instance is handed back again, so repeated builds with no change in between return
    // the same object.
    if (!mutable) {
      return current;
    }
    Protobuf registry = Protobuf.INSTANCE;
    // copyOnWrite() swaps instance for a copy whenever instance.isMutable() is false, so builder
    // calls after this one change a new object, not the returned one.
    registry.schemaFor(current.getClass()).makeImmutable(current);
    current.makeImmutable();
    return this.instance;
  }

  public final GeneratedMessageLiteBuilder clone() {
    // The new builder from defaultInstance.createBuilder() takes over the result of buildPartial().
    final GeneratedMessageLiteBuilder result = defaultInstance.createBuilder();
    result.instance = buildPartial();
    // Both builders now share one frozen instance; whichever changes it next copies it first, so
    // neither sees the other's changes.
    return result;
  }

  /** Replaces an immutable instance with a mutable copy before it is changed. */
  public final void copyOnWrite() {
    if (!instance.isMutable()) {
      final GeneratedMessageLite copyInternal = this.defaultInstance.newMutableInstance();
      // The merge copies fields that differ from the default plus all list elements; the fresh
      // copy already holds the default values, so the result matches the frozen instance.
      mergeFromInstance(copyInternal, instance);
      instance = copyInternal;
    }
  }

  public final void mergeFrom(final GeneratedMessageLite other) {
    // Merging the default instance is skipped, so it never forces a copy.
    if (this.defaultInstance.equals(other)) {
      return;
    }
    copyOnWrite();
    mergeFromInstance(instance, other);
  }
}
