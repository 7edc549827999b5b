/*
 * Appends and freezes list fields for MessageSchema.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Repeated-field access. */
public final class ListFieldSchema {

  /** The target list with other's elements appended. */
  public final List mergeLists(List target, List other) {
    // Neither input changes: [a] merged with [b, c] gives a new mutable list [a, b, c].
    List merged = new ArrayList<>(target);
    merged.addAll(other);
    return merged;
  }

  /** The list, made immutable. */
  public final List makeImmutableList(List list) {
    // This is a view, so later changes to the wrapped list still show through it.
    return Collections.unmodifiableList(list);
  }
}
