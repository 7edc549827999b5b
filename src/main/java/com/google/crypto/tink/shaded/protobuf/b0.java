package com.google.crypto.tink.shaded.protobuf;

/**
 * A lite message. A message stays mutable until q(); builders copy an immutable one before they
 * change it. Each subclass keeps its immutable default instance in a static DEFAULT_INSTANCE.
 */
public abstract class b0 extends a_2 {

  private boolean mutable = true;

  /** Whether the message is still mutable. */
  public final boolean p() {
    return mutable;
  }

  /** Makes the message immutable. */
  public final void q() {
    mutable = false;
  }

  /** A new mutable instance of this message's class. */
  public final b0 s() {
    return (b0) x0_2.b.a(this);
  }

  /** A new builder, with this message as its template. */
  public final z_2 r() {
    return new z_2(this) {};
  }

  /** Whether the message is initialized, as its schema says. */
  public static boolean o(b0 message, boolean memoize) {
    return z0_2.c.a(message.getClass()).i(message);
  }
}
