/*
 * Holds the extension parts that Protobuf.schemaFor picks from; schemaFor returns null rather than
 * build a schema with the null FULL_SCHEMA.
 */
package com.google.crypto.tink.shaded.protobuf;

/**
 * Extension parts: LITE_SCHEMA for lite messages; the full runtime's FULL_SCHEMA is absent here.
 */
public final class ExtensionSchemas {

  public static final ExtensionSchema LITE_SCHEMA = new ExtensionSchema();

  public static final ExtensionSchema FULL_SCHEMA = null;

  private ExtensionSchemas() {}
}
