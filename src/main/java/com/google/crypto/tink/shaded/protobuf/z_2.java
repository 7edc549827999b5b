package com.google.crypto.tink.shaded.protobuf;

import app.errors.Fail;

/**
 * A partial implementation of a message builder that mutates its instance via a schema.
 */
public abstract class z_2 implements s0_2, Cloneable {
  /**
   * Template for new instances: e() copies from it and f() compares against it.
   */
  public final b0 b;

  public b0 c;

  /**
   * Merge the data from {@code other} into {@code msg}. Mutates {@code msg}.
   *
   * @param msg The message to merge into.
   * @param other The other message.
   */
  public static void g(final Object msg, final Object other) {
    z0_2 registry = z0_2.c;
    final c1_2 schema = registry.a(msg.getClass());
    schema.d(msg, other);
  }

  public z_2(final b0 defaultInstance) {
    this.b = defaultInstance;
    // A default instance for which p() is true is refused; the working instance c is taken from
    // s().
    if (defaultInstance.p()) {
      Fail.raise("Default instance must be immutable.");
      throw null;
    }
    this.c = defaultInstance.s();
  }

  /** Returns the built message and fails if it is not fully initialized. */
  public final b0 b() {
    final b0 result = c();
    if (!b0.o(result, true)) {
      throw new e1_2();
    }
    return result;
  }

  /** Returns the instance, making it immutable first if it is still mutable. */
  public final b0 c() {
    boolean mutable = this.c.p();
    final b0 current = this.c;
    if (!mutable) {
      return current;
    }
    z0_2 registry = z0_2.c;
    // e() swaps c for a copy whenever c.p() is false, so builder calls after this one change a new
    // object, not the returned one.
    registry.a(current.getClass()).j(current);
    current.q();
    return this.c;
  }

  public final z_2 d_3() {
    // The new builder from b.r() takes over the result of c().
    final z_2 result = b.r();
    result.c = c();
    return result;
  }

  /** Replaces an immutable instance with a mutable copy before it is changed. */
  public final void e() {
    if (!c.p()) {
      final b0 copyInternal = this.b.s();
      g(copyInternal, c);
      c = copyInternal;
    }
  }

  public final void f(final b0 other) {
    // Merging the default instance is skipped, so it never forces a copy.
    if (this.b.equals(other)) {
      return;
    }
    e();
    g(c, other);
  }
}
