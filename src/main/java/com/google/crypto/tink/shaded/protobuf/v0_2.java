package com.google.crypto.tink.shaded.protobuf;

/** The schema of a message set; its fields merge and freeze as any message's do. */
public final class v0_2 extends u0_2 {

  public v0_2(g1_2 fieldAccess, u extensionAccess, a_2 defaultInstance) {
    super(defaultInstance, k0_2.b);
  }
}
