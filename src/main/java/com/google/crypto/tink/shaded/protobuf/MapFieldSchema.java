package com.google.crypto.tink.shaded.protobuf;

/** Map-field access; this runtime's messages have no map fields. */
public final class MapFieldSchema {}
