package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.Field;

/** Gives the info of a message class, read from its DEFAULT_INSTANCE. */
public final class m0_2 {

  public final b1_2 b(Class messageType) {
    try {
      Field field = messageType.getDeclaredField("DEFAULT_INSTANCE");
      field.setAccessible(true);
      return new b1_2((a_2) field.get(null), 0, b1_2.Syntax.PROTO3);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("No message info for " + messageType.getName(), e);
    }
  }
}
