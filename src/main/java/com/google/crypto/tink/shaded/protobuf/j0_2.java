package com.google.crypto.tink.shaded.protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Repeated-field access. */
public final class j0_2 {

  /** The target list with other's elements appended. */
  public final List a(List target, List other) {
    List merged = new ArrayList<>(target);
    merged.addAll(other);
    return merged;
  }

  /** The list, made immutable. */
  public final List b(List list) {
    return Collections.unmodifiableList(list);
  }
}
