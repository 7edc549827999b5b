/*
 * The lite message for a versioned list of SourceInfo, built like SourceInfo through a builder and
 * its static setters.
 */
package app.proto;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLiteBuilder;

import java.util.ArrayList;
import java.util.List;

/** The message of a versioned source list. */
public final class SourceListInfo extends GeneratedMessageLite {

  private static final SourceListInfo DEFAULT_INSTANCE = new SourceListInfo();

  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  private int version;

  /**
   * addSource appends to this list; once the schema freezes the message, it becomes an
   * unmodifiable view and addSource throws UnsupportedOperationException.
   */
  private List<SourceInfo> sources = new ArrayList<>();

  public static GeneratedMessageLiteBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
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
