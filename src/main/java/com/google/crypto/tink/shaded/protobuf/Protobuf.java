/*
 * Looks up, builds and caches the Schema of a message class; the single INSTANCE is what builders,
 * messages and tests all go through. schemaFor reads the cache first. On a miss, it gets a
 * RawMessageInfo from the ManifestSchemaFactory's GeneratedMessageInfoFactory, picks message-set,
 * lite or full parts by the info's flags and the class, builds the schema and stores it with
 * putIfAbsent. Lookups that return null are never stored, so they are retried on every call.
 * Concurrent callers need no lock, but each may build a schema for the same class before one is
 * stored.
 */
package com.google.crypto.tink.shaded.protobuf;

import app.enums.Ordinals;
import app.errors.Fail;
import app.log.AppLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides a schema lookup for a message type. Schemas are constructed on first request and then
 * cached.
 */
public final class Protobuf {

  /** Singleton instance of this class. */
  public static final Protobuf INSTANCE = new Protobuf();

  /**
   * Keyed by message class. The first schema stored for a class is the one every later caller
   * gets.
   */
  public final ConcurrentHashMap<Class, Schema> schemaCache = new ConcurrentHashMap<>();

  public final ManifestSchemaFactory schemaFactory;

  public Protobuf() {
    schemaFactory = new ManifestSchemaFactory();
  }

  /**
   * Returns the schema for the given message type.
   *
   * @param messageType return schema for this <b>message type</b>.
   * @return a schema for the message type.
   */
  public final Schema schemaFor(Class messageType) {
    // ConcurrentHashMap.get would also reject null, but this check names the argument in the
    // exception message.
    Internal.checkNotNull(messageType, "messageType");
    ConcurrentHashMap<Class, Schema> cache = this.schemaCache;
    Schema schema = cache.get(messageType);
    if (schema == null) {
      ManifestSchemaFactory factory = schemaFactory;
      // A class that is not a GeneratedMessageLite subclass must be assignable to
      // SchemaUtil.GENERATED_MESSAGE_CLASS when that is non-null; otherwise lookup fails before
      // anything is built.
      if (!GeneratedMessageLite.class.isAssignableFrom(messageType)) {
        // SchemaUtil.GENERATED_MESSAGE_CLASS is null here, so this check never rejects a class,
        // and non-lite classes go on to the info lookup.
        Class requiredBase = SchemaUtil.GENERATED_MESSAGE_CLASS;
        if (requiredBase != null && !requiredBase.isAssignableFrom(messageType)) {
          Fail.raise("Message classes must extend GeneratedMessage or GeneratedMessageLite");
          // Fail.raise always throws, so this return is never reached.
          return null;
        }
      }
      // Throws IllegalArgumentException when the class declares no DEFAULT_INSTANCE field.
      RawMessageInfo info = factory.messageInfoFactory.messageInfoFor(messageType);
      int flags = info.flags;
      AbstractMessageLite defaultInstance = info.defaultInstance;
      Schema created;
      // When bit value 2 is set in info.flags, a MessageSetSchema wraps the default instance;
      // otherwise MessageSchema.newSchemaForRawMessageInfo builds the schema from info.
      if ((flags & 2) == 2) {
        // Inside the message-set branch, the lite or full choice again depends on whether the
        // class extends GeneratedMessageLite.
        if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
          UnknownFieldSchema fieldAccess = SchemaUtil.UNKNOWN_FIELD_SET_LITE_SCHEMA;
          ExtensionSchema extensionAccess = ExtensionSchemas.LITE_SCHEMA;
          created = new MessageSetSchema(fieldAccess, extensionAccess, defaultInstance);
        } else {
          UnknownFieldSchema fieldAccess = SchemaUtil.UNKNOWN_FIELD_SET_FULL_SCHEMA;
          ExtensionSchema extensionAccess = ExtensionSchemas.FULL_SCHEMA;
          // Returning null here skips the cache, so a later call for the same class tries again.
          if (extensionAccess == null) {
            AppLog.error("Protobuf runtime is not correctly loaded.");
            return null;
          }
          created = new MessageSetSchema(fieldAccess, extensionAccess, defaultInstance);
        }
      } else if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
        // Lite classes such as SourceInfo and SourceListInfo take this branch, where every part
        // except the extension access is non-null.
        NewInstanceSchema instanceFactory = NewInstanceSchemas.LITE_SCHEMA;
        ListFieldSchema listAccess = ListFieldSchemas.LITE_SCHEMA;
        UnknownFieldSchema fieldAccess = SchemaUtil.UNKNOWN_FIELD_SET_LITE_SCHEMA;
        // An Ordinals.of(info.getSyntax()) value of 1 means no extension access is passed on.
        ExtensionSchema extensionAccess =
            Ordinals.of(info.getSyntax()) != 1 ? ExtensionSchemas.LITE_SCHEMA : null;
        // With info from GeneratedMessageInfoFactory, the syntax is PROTO3 with ordinal 1, so
        // extensionAccess is null here; a PROTO2 info, with ordinal 0, would get
        // ExtensionSchemas.LITE_SCHEMA.
        MapFieldSchema mapAccess = MapFieldSchemas.LITE_SCHEMA;
        if (!(info instanceof RawMessageInfo)) {
          AppLog.unexpectedType();
          return null;
        }
        created =
            MessageSchema.newSchemaForRawMessageInfo(
                info, instanceFactory, listAccess, fieldAccess, extensionAccess, mapAccess);
      } else {
        // The FULL_SCHEMA parts read here are all null; only the extension access is checked for
        // null, and only when the syntax ordinal is not 1.
        NewInstanceSchema instanceFactory = NewInstanceSchemas.FULL_SCHEMA;
        ListFieldSchema listAccess = ListFieldSchemas.FULL_SCHEMA;
        UnknownFieldSchema fieldAccess = SchemaUtil.UNKNOWN_FIELD_SET_FULL_SCHEMA;
        ExtensionSchema extensionAccess;
        if (Ordinals.of(info.getSyntax()) != 1) {
          extensionAccess = ExtensionSchemas.FULL_SCHEMA;
          if (extensionAccess == null) {
            AppLog.error("Protobuf runtime is not correctly loaded.");
            return null;
          }
        } else {
          extensionAccess = null;
        }
        MapFieldSchema mapAccess = MapFieldSchemas.FULL_SCHEMA;
        if (!(info instanceof RawMessageInfo)) {
          AppLog.unexpectedType();
          return null;
        }
        created =
            MessageSchema.newSchemaForRawMessageInfo(
                info, instanceFactory, listAccess, fieldAccess, extensionAccess, mapAccess);
      }
      // Another thread may have registered a schema first; prefer that one.
      Schema existing = cache.putIfAbsent(messageType, created);
      // Returning the stored schema keeps every caller on one schema per class, and the one just
      // built is dropped.
      if (existing != null) {
        return existing;
      }
      return created;
    }
    // Cache hit: the schema stored by an earlier call for this exact class; a subclass has its own
    // entry, because the key is the Class.
    return schema;
  }
}
