/*
 * A MessageSchema for message-set classes, which Protobuf builds when bit value 2 is set in the
 * info flags.
 */
package com.google.crypto.tink.shaded.protobuf;

/** The schema of a message set; its fields merge and freeze as any message's do. */
public final class MessageSetSchema extends MessageSchema {

  public MessageSetSchema(
      UnknownFieldSchema fieldAccess, ExtensionSchema extensionAccess, AbstractMessageLite defaultInstance) {
    super(defaultInstance, ListFieldSchemas.LITE_SCHEMA);
  }
}
