package app.config;

import app.proto.SourceEntry;
import app.proto.SourceFormat;
import app.proto.SourceInfo;
import app.proto.SourceList;
import app.proto.SourceListInfo;
import app.proto.SourcePolicy;

import com.google.crypto.tink.shaded.protobuf.z_2;

import java.nio.charset.Charset;

public abstract class ProtoConverter {

  public static final int defaultFlag;

  static {
    defaultFlag = 0;
    // The lookup result is discarded.
    Charset.forName("UTF-8");
  }

  /** Copies the version and the details of every entry into a new info message. */
  public static SourceListInfo toProto(SourceList categoryInfo) {
    z_2 outerBuilder = SourceListInfo.newBuilder();
    int version = categoryInfo.getVersion();
    // e() must run before each write through c, because c may still be the unchangeable instance
    // until e() replaces it with a copy.
    outerBuilder.e();
    SourceListInfo outer = (SourceListInfo) outerBuilder.c;
    SourceListInfo.setVersion(outer, version);
    // An empty entry list yields a message with only the version set.
    for (SourceEntry info : (Iterable<SourceEntry>) categoryInfo.getEntries()) {
      z_2 infoBuilder = SourceInfo.newBuilder();
      String source = info.getSourceData().getName();
      infoBuilder.e();
      SourceInfo.setSource((SourceInfo) infoBuilder.c, source);
      SourceFormat format = info.getFormat();
      infoBuilder.e();
      SourceInfo.setFormat((SourceInfo) infoBuilder.c, format);
      SourcePolicy policy = info.getPolicy();
      infoBuilder.e();
      SourceInfo.setPolicy((SourceInfo) infoBuilder.c, policy);
      int limit = info.getLimit();
      infoBuilder.e();
      SourceInfo.setLimit((SourceInfo) infoBuilder.c, limit);
      // b() throws e1_2 for an entry it rejects, ending the whole conversion with no partial
      // result.
      SourceInfo valueProto = (SourceInfo) infoBuilder.b();
      outerBuilder.e();
      SourceListInfo outerInner = (SourceListInfo) outerBuilder.c;
      SourceListInfo.addSource(outerInner, valueProto);
    }
    return (SourceListInfo) outerBuilder.b();
  }
}
