/*
 * Builds the RawMessageInfo of a message class from its static DEFAULT_INSTANCE field, which it
 * finds by reflection.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.Field;

/** Gives the info of a message class, read from its DEFAULT_INSTANCE. */
public final class GeneratedMessageInfoFactory {

  public final RawMessageInfo messageInfoFor(Class messageType) {
    try {
      Field field = messageType.getDeclaredField("DEFAULT_INSTANCE");
      field.setAccessible(true);
      // Flags are always 0 and the syntax always PROTO3, so Protobuf never picks the message-set
      // schema or the lite extension access from this info.
      return new RawMessageInfo((AbstractMessageLite) field.get(null), 0, RawMessageInfo.Syntax.PROTO3);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("No message info for " + messageType.getName(), e);
    }
  }
}
