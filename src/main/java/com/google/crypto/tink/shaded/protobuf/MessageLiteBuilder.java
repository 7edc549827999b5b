package com.google.crypto.tink.shaded.protobuf;

/** What a message builder is. */
public interface MessageLiteBuilder {}
