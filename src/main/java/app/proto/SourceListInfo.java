package app.proto;

import com.google.crypto.tink.shaded.protobuf.b0;
import com.google.crypto.tink.shaded.protobuf.z_2;

import java.util.ArrayList;
import java.util.List;

/** The message of a versioned source list. */
public final class SourceListInfo extends b0 {

  private static final SourceListInfo DEFAULT_INSTANCE = new SourceListInfo();

  static {
    DEFAULT_INSTANCE.q();
  }

  private int version;

  private List<SourceInfo> sources = new ArrayList<>();

  public static z_2 newBuilder() {
    return DEFAULT_INSTANCE.r();
  }

  public static void setVersion(SourceListInfo message, int value) {
    message.version = value;
  }

  public static void addSource(SourceListInfo message, SourceInfo value) {
    message.sources.add(value);
  }

  public int getVersion() {
    return version;
  }

  public List<SourceInfo> getSources() {
    return sources;
  }
}
