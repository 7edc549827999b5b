/*
 * Holds the instance factories that Protobuf.schemaFor picks from;
 * GeneratedMessageLite.newMutableInstance always uses LITE_SCHEMA directly.
 */
package com.google.crypto.tink.shaded.protobuf;

/**
 * Instance factories: LITE_SCHEMA for lite messages; the full runtime's FULL_SCHEMA is absent here.
 */
public final class NewInstanceSchemas {

  public static final NewInstanceSchema FULL_SCHEMA = null;

  public static final NewInstanceSchema LITE_SCHEMA = new NewInstanceSchema();

  private NewInstanceSchemas() {}
}
