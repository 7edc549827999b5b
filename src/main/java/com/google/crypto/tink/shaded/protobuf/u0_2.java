package com.google.crypto.tink.shaded.protobuf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** The schema of a message class, working on the fields that the class declares. */
public class u0_2 implements c1_2 {

  public static final int[] n = new int[0];

  private final Object defaultInstance;

  private final j0_2 listAccess;

  private final ArrayList<Field> fields = new ArrayList<>();

  public u0_2(Object defaultInstance, j0_2 listAccess) {
    this.defaultInstance = defaultInstance;
    this.listAccess = listAccess;
    for (Field field : defaultInstance.getClass().getDeclaredFields()) {
      if (!Modifier.isStatic(field.getModifiers())) {
        field.setAccessible(true);
        fields.add(field);
      }
    }
  }

  public static u0_2 z(
      b1_2 info,
      w0_2 instanceFactory,
      j0_2 listAccess,
      g1_2 fieldAccess,
      u extensionAccess,
      p0_2 mapAccess) {
    return new u0_2(info.a, listAccess);
  }

  @Override
  public final void d(Object message, Object other) {
    try {
      for (Field field : fields) {
        Object value = field.get(other);
        if (value instanceof List) {
          field.set(message, listAccess.a((List) field.get(message), (List) value));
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
  public final void j(Object message) {
    try {
      for (Field field : fields) {
        Object value = field.get(message);
        if (value instanceof List) {
          field.set(message, listAccess.b((List) value));
        }
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Proto3 has no required fields, so every message of it is initialized. */
  @Override
  public final boolean i(Object message) {
    return true;
  }
}
