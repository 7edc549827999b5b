/*
 * Checks ProtoConverter.toProto, the copy-on-write behaviour of the message builder, and the kind
 * that SourceConfig derives from a format. The conversion tests compare field by field, so they
 * pin both the order of the sources and the version. The builder test drives
 * GeneratedMessageLiteBuilder by hand: copyOnWrite before each change, static setters on
 * builder.instance, then build. It relies on MessageSchema freezing list fields.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.base.BaseObject;
import app.proto.SourceEntry;
import app.proto.SourceFormat;
import app.proto.SourceInfo;
import app.proto.SourceList;
import app.proto.SourceListInfo;
import app.proto.SourcePolicy;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLiteBuilder;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ProtoConverterTest {

  @Test
  public void toProtoKeepsTheVersionAndEveryEntryInOrder() {
    SourceList list = new SourceList(7, Arrays.asList(
        new SourceEntry(new BaseObject("alpha"), SourceFormat.CURRENT, SourcePolicy.STRICT, 10),
        new SourceEntry(new BaseObject("beta"), SourceFormat.LEGACY, SourcePolicy.DEFAULT, 20)));
    SourceListInfo info = ProtoConverter.toProto(list);
    assertEquals(7, info.getVersion());
    assertEquals(2, info.getSources().size());
    SourceInfo first = info.getSources().get(0);
    assertEquals("alpha", first.getSource());
    assertEquals(SourceFormat.CURRENT, first.getFormat());
    assertEquals(SourcePolicy.STRICT, first.getPolicy());
    assertEquals(10, first.getLimit());
    SourceInfo second = info.getSources().get(1);
    assertEquals("beta", second.getSource());
    assertEquals(SourceFormat.LEGACY, second.getFormat());
    assertEquals(SourcePolicy.DEFAULT, second.getPolicy());
    assertEquals(20, second.getLimit());
  }

  @Test
  public void toProtoOfAnEmptyListKeepsTheVersionAlone() {
    SourceListInfo info = ProtoConverter.toProto(new SourceList(3, Collections.emptyList()));
    assertEquals(3, info.getVersion());
    assertTrue(info.getSources().isEmpty());
  }

  @Test
  public void aBuiltMessageStaysAsItWasWhenItsBuilderGoesOn() {
    GeneratedMessageLiteBuilder builder = SourceListInfo.newBuilder();
    // This first copyOnWrite does nothing, because the builder's instance is still the fresh
    // mutable one from its constructor.
    builder.copyOnWrite();
    SourceListInfo.setVersion((SourceListInfo) builder.instance, 1);
    SourceListInfo built = (SourceListInfo) builder.build();
    SourceInfo source = (SourceInfo) SourceInfo.newBuilder().build();

    // built is frozen now, so this copyOnWrite merges it into a new instance: version 1 is copied,
    // and the empty source list is appended to a fresh one.
    builder.copyOnWrite();
    SourceListInfo.setVersion((SourceListInfo) builder.instance, 2);
    SourceListInfo.addSource((SourceListInfo) builder.instance, source);
    SourceListInfo rebuilt = (SourceListInfo) builder.build();

    assertEquals(1, built.getVersion());
    assertTrue(built.getSources().isEmpty());
    // The frozen sources list is an unmodifiable view, so appending to built fails instead of
    // changing it.
    assertThrows(UnsupportedOperationException.class, () -> SourceListInfo.addSource(built, source));
    // A later build keeps what the copy was given: the set version and the appended source.
    assertEquals(2, rebuilt.getVersion());
    assertEquals(Collections.singletonList(source), rebuilt.getSources());
  }

  @Test
  public void sourceConfigKindFollowsTheFormat() {
    BaseObject source = new BaseObject("alpha");
    // The trailing 1 and the two booleans are the same in every case, so only the format varies.
    assertEquals(SourceKind.ACTIVE, new SourceConfig(source, SourceFormat.CURRENT, 1, true, false).kind);
    assertEquals(SourceKind.RETIRED, new SourceConfig(source, SourceFormat.LEGACY, 1, true, false).kind);
    assertEquals(SourceKind.INACTIVE, new SourceConfig(source, SourceFormat.DRAFT, 1, true, false).kind);
  }
}
