package com.google.crypto.tink.shaded.protobuf;

/** Unknown-field access; this runtime keeps no unknown fields. */
public final class UnknownFieldSchema {}
