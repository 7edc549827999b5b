/*
 * Implements Schema by reflection over the non-static fields declared by the default instance's
 * own class, which the constructor collects once. mergeFrom appends list fields and copies other
 * values that differ from the default instance's. makeImmutable wraps list fields in unmodifiable
 * views. Inherited fields, such as GeneratedMessageLite's mutable flag, are never in the list, so
 * merging never copies a message's frozen state.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** The schema of a message class, working on the fields that the class declares. */
public class MessageSchema implements Schema {

  private final Object defaultInstance;

  private final ListFieldSchema listAccess;

  private final ArrayList<Field> fields = new ArrayList<>();

  public MessageSchema(Object defaultInstance, ListFieldSchema listAccess) {
    this.defaultInstance = defaultInstance;
    this.listAccess = listAccess;
    for (Field field : defaultInstance.getClass().getDeclaredFields()) {
      if (!Modifier.isStatic(field.getModifiers())) {
        field.setAccessible(true);
        fields.add(field);
      }
    }
  }

  public static MessageSchema newSchemaForRawMessageInfo(
      RawMessageInfo info,
      NewInstanceSchema instanceFactory,
      ListFieldSchema listAccess,
      UnknownFieldSchema fieldAccess,
      ExtensionSchema extensionAccess,
      MapFieldSchema mapAccess) {
    return new MessageSchema(info.defaultInstance, listAccess);
  }

  @Override
  public final void mergeFrom(Object message, Object other) {
    try {
      for (Field field : fields) {
        // For example, other.version 0 equals the default 0, so message keeps its own version,
        // while other.version 5 replaces it.
        Object value = field.get(other);
        if (value instanceof List) {
          // listAccess.mergeLists builds a new list, so the target gets a mutable list even when
          // its own list was frozen.
          field.set(message, listAccess.mergeLists((List) field.get(message), (List) value));
        } else if (!Objects.equals(value, field.get(defaultInstance))) {
          // A value other than the default one is set.
          field.set(message, value);
        }
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public final void makeImmutable(Object message) {
    try {
      for (Field field : fields) {
        Object value = field.get(message);
        if (value instanceof List) {
          field.set(message, listAccess.makeImmutableList((List) value));
        }
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Proto3 has no required fields, so every message of it is initialized. */
  @Override
  public final boolean isInitialized(Object message) {
    return true;
  }
}
