/*
 * Its null GENERATED_MESSAGE_CLASS turns off the base-class check in Protobuf.schemaFor, and the
 * null full part reaches only non-lite schemas.
 */
package com.google.crypto.tink.shaded.protobuf;

/** Unknown-field parts; a lite-only runtime has no full-runtime message class nor its part. */
public final class SchemaUtil {

  public static final Class GENERATED_MESSAGE_CLASS = null;

  public static final UnknownFieldSchema UNKNOWN_FIELD_SET_FULL_SCHEMA = null;

  public static final UnknownFieldSchema UNKNOWN_FIELD_SET_LITE_SCHEMA = new UnknownFieldSchema();

  private SchemaUtil() {}
}
