package app.proto;

import com.google.crypto.tink.shaded.protobuf.b0;
import com.google.crypto.tink.shaded.protobuf.z_2;

/** The message of one source. */
public final class SourceInfo extends b0 {

  private static final SourceInfo DEFAULT_INSTANCE = new SourceInfo();

  static {
    DEFAULT_INSTANCE.q();
  }

  private String source = "";

  private SourceFormat format = SourceFormat.UNSPECIFIED;

  private SourcePolicy policy = SourcePolicy.DEFAULT;

  private int limit;

  public static z_2 newBuilder() {
    return DEFAULT_INSTANCE.r();
  }

  public static void setSource(SourceInfo message, String value) {
    message.source = value;
  }

  public static void setFormat(SourceInfo message, SourceFormat value) {
    message.format = value;
  }

  public static void setPolicy(SourceInfo message, SourcePolicy value) {
    message.policy = value;
  }

  public static void setLimit(SourceInfo message, int value) {
    message.limit = value;
  }

  public String getSource() {
    return source;
  }

  public SourceFormat getFormat() {
    return format;
  }

  public SourcePolicy getPolicy() {
    return policy;
  }

  public int getLimit() {
    return limit;
  }
}
