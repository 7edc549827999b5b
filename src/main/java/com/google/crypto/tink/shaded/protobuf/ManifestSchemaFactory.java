/*
 * Holds the GeneratedMessageInfoFactory that Protobuf.schemaFor asks for the info of each uncached
 * class.
 */
package com.google.crypto.tink.shaded.protobuf;

/** Where Protobuf finds the info of a message class. */
public final class ManifestSchemaFactory {

  public final GeneratedMessageInfoFactory messageInfoFactory = new GeneratedMessageInfoFactory();
}
