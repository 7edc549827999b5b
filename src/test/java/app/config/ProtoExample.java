/*
 * Builds a SourceList of version 2 with two SourceEntry values, converts it with
 * ProtoConverter.toProto and prints the version and each converted source's fields, so the mapping
 * is checked by reading the output; nothing is asserted.
 */
package app.config;

import app.base.BaseObject;
import app.proto.SourceEntry;
import app.proto.SourceFormat;
import app.proto.SourceInfo;
import app.proto.SourceList;
import app.proto.SourceListInfo;
import app.proto.SourcePolicy;

import java.util.Arrays;

import org.junit.Test;

/** Converts a list of two sources and prints the message. Run: mvn test -Dtest=ProtoExample */
public class ProtoExample {

  @Test
  public void convert() {
    // The two entries differ in every field, so a field copied from the wrong entry shows up in
    // the printout.
    SourceListInfo info = ProtoConverter.toProto(new SourceList(2, Arrays.asList(
        new SourceEntry(new BaseObject("news"), SourceFormat.CURRENT, SourcePolicy.STRICT, 50),
        new SourceEntry(new BaseObject("archive"), SourceFormat.LEGACY, SourcePolicy.DEFAULT, 5))));
    System.out.println("version: " + info.getVersion());
    for (SourceInfo source : info.getSources()) {
      System.out.println("source: " + source.getSource() + ", format: " + source.getFormat()
          + ", policy: " + source.getPolicy() + ", limit: " + source.getLimit());
    }
  }
}
