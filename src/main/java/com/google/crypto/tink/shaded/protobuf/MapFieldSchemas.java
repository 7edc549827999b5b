/*
 * Holds the map parts that Protobuf.schemaFor picks from: the lite one for lite classes, the null
 * full one otherwise.
 */
package com.google.crypto.tink.shaded.protobuf;

/** Map access: LITE_SCHEMA for lite messages; the full runtime's FULL_SCHEMA is absent here. */
public final class MapFieldSchemas {

  public static final MapFieldSchema FULL_SCHEMA = null;

  public static final MapFieldSchema LITE_SCHEMA = new MapFieldSchema();

  private MapFieldSchemas() {}
}
