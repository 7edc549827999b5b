package com.google.crypto.tink.shaded.protobuf;

/** Base of every message. */
public abstract class AbstractMessageLite {}
