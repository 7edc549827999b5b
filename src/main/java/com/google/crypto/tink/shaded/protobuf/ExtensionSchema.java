package com.google.crypto.tink.shaded.protobuf;

/** Extension access; this runtime's messages have no extensions. */
public final class ExtensionSchema {}
