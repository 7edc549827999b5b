package app.config;

import app.proto.SourceEntry;
import app.proto.SourceFormat;
import app.proto.SourceInfo;
import app.proto.SourceList;
import app.proto.SourceListInfo;
import app.proto.SourcePolicy;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLiteBuilder;

import java.nio.charset.Charset;

public abstract class ProtoConverter {

  public static final int defaultFlag;

  static {
    defaultFlag = 0;
    // The lookup result is discarded.
    Charset.forName("UTF-8");
  }

  /** Copies the version and the details of every entry into a new info message. */
  public static SourceListInfo toProto(SourceList sourceList) {
    GeneratedMessageLiteBuilder outerBuilder = SourceListInfo.newBuilder();
    int version = sourceList.getVersion();
    // copyOnWrite() must run before each write through instance, because instance may still be the
    // unchangeable one until copyOnWrite() replaces it with a copy.
    outerBuilder.copyOnWrite();
    SourceListInfo outer = (SourceListInfo) outerBuilder.instance;
    SourceListInfo.setVersion(outer, version);
    // An empty entry list yields a message with only the version set.
    for (SourceEntry entry : sourceList.getEntries()) {
      GeneratedMessageLiteBuilder infoBuilder = SourceInfo.newBuilder();
      String source = entry.getSourceData().getName();
      infoBuilder.copyOnWrite();
      SourceInfo.setSource((SourceInfo) infoBuilder.instance, source);
      SourceFormat format = entry.getFormat();
      infoBuilder.copyOnWrite();
      SourceInfo.setFormat((SourceInfo) infoBuilder.instance, format);
      SourcePolicy policy = entry.getPolicy();
      infoBuilder.copyOnWrite();
      SourceInfo.setPolicy((SourceInfo) infoBuilder.instance, policy);
      int limit = entry.getLimit();
      infoBuilder.copyOnWrite();
      SourceInfo.setLimit((SourceInfo) infoBuilder.instance, limit);
      // build() throws UninitializedMessageException for an entry it rejects, ending the whole
      // conversion with no partial result.
      SourceInfo valueProto = (SourceInfo) infoBuilder.build();
      outerBuilder.copyOnWrite();
      SourceListInfo outerInner = (SourceListInfo) outerBuilder.instance;
      SourceListInfo.addSource(outerInner, valueProto);
    }
    return (SourceListInfo) outerBuilder.build();
  }
}
