/*
 * Holds the list parts that Protobuf.schemaFor hands to schemas; the lite one is the only non-null
 * one.
 */
package com.google.crypto.tink.shaded.protobuf;

/** List access: LITE_SCHEMA for lite messages; the full runtime's FULL_SCHEMA is absent here. */
public final class ListFieldSchemas {

  public static final ListFieldSchema FULL_SCHEMA = null;

  public static final ListFieldSchema LITE_SCHEMA = new ListFieldSchema();

  private ListFieldSchemas() {}
}
