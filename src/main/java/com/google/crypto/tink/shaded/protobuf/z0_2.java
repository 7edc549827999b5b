package com.google.crypto.tink.shaded.protobuf;

import app.enums.Ordinals;
import app.errors.Fail;
import app.log.AppLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides a schema lookup for a message type. Schemas are constructed on first request and then
 * cached.
 */
public final class z0_2 {

  /** Singleton instance of this class. */
  public static final z0_2 c = new z0_2();

  /**
   * Keyed by message class. The first schema stored for a class is the one every later caller
   * gets.
   */
  public final ConcurrentHashMap b = new ConcurrentHashMap<>();

  public final n0_2 a;

  public z0_2() {
    a = new n0_2();
  }

  /**
   * Returns the schema for the given message type.
   *
   * @param messageType return schema for this <b>message type</b>.
   * @return a schema for the message type.
   */
  public final c1_2 a(Class messageType) {
    f0_2.a(messageType, "messageType");
    ConcurrentHashMap cache = this.b;
    c1_2 schema = (c1_2) cache.get(messageType);
    if (schema == null) {
      n0_2 factory = a;
      Class generatedBase = d1_2.a;
      // A class that is not a b0 subclass must be assignable to d1_2.a when that is non-null;
      // otherwise lookup fails before anything is built.
      if (!b0.class.isAssignableFrom(messageType)) {
        Class requiredBase = d1_2.a;
        if (requiredBase != null && !requiredBase.isAssignableFrom(messageType)) {
          Fail.raise("Message classes must extend GeneratedMessage or GeneratedMessageLite");
          return null;
        }
      }
      b1_2 info = ((m0_2) factory.a).b(messageType);
      int flags = info.d;
      a_2 defaultInstance = info.a;
      c1_2 created;
      // When bit value 2 is set in info.d, a v0_2 wraps the default instance; otherwise u0_2.z
      // builds the schema from info.
      if ((flags & 2) == 2) {
        if (b0.class.isAssignableFrom(messageType)) {
          g1_2 fieldAccess = d1_2.c;
          u extensionAccess = v.a;
          created = new v0_2(fieldAccess, extensionAccess, defaultInstance);
        } else {
          g1_2 fieldAccess = d1_2.b;
          u extensionAccess = v.b;
          // Returning null here skips the cache, so a later call for the same class tries again.
          if (extensionAccess == null) {
            AppLog.error("Protobuf runtime is not correctly loaded.");
            return null;
          }
          created = new v0_2(fieldAccess, extensionAccess, defaultInstance);
        }
      } else if (b0.class.isAssignableFrom(messageType)) {
        w0_2 instanceFactory = x0_2.b;
        j0_2 listAccess = k0_2.b;
        g1_2 fieldAccess = d1_2.c;
        // An Ordinals.of(info.a()) value of 1 means no extension access is passed on.
        u extensionAccess = Ordinals.of(info.a()) != 1 ? v.a : null;
        p0_2 mapAccess = q0_2.b;
        if (!(info instanceof b1_2)) {
          int[] sharedTable = u0_2.n;
          AppLog.unexpectedType();
          return null;
        }
        created = u0_2.z(info, instanceFactory, listAccess, fieldAccess, extensionAccess, mapAccess);
      } else {
        w0_2 instanceFactory = x0_2.a;
        j0_2 listAccess = k0_2.a;
        g1_2 fieldAccess = d1_2.b;
        u extensionAccess;
        if (Ordinals.of(info.a()) != 1) {
          extensionAccess = v.b;
          if (extensionAccess == null) {
            AppLog.error("Protobuf runtime is not correctly loaded.");
            return null;
          }
        } else {
          extensionAccess = null;
        }
        p0_2 mapAccess = q0_2.a;
        if (!(info instanceof b1_2)) {
          int[] sharedTable = u0_2.n;
          AppLog.unexpectedType();
          return null;
        }
        created = u0_2.z(info, instanceFactory, listAccess, fieldAccess, extensionAccess, mapAccess);
      }
      // Another thread may have registered a schema first; prefer that one.
      c1_2 existing = (c1_2) cache.putIfAbsent(messageType, created);
      if (existing != null) {
        return existing;
      }
      return created;
    }
    return schema;
  }
}
