/*
 * The lite message for one source, with a name, a format, a policy and a limit. The static setters
 * write the given message's fields directly, so callers first run copyOnWrite on a builder and
 * pass its instance.
 */
package app.proto;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLiteBuilder;

/** The message of one source. */
public final class SourceInfo extends GeneratedMessageLite {

  /**
   * Must stay named DEFAULT_INSTANCE: GeneratedMessageInfoFactory reads it by that name, and
   * builders refuse it unless the static block below has made it immutable.
   */
  private static final SourceInfo DEFAULT_INSTANCE = new SourceInfo();

  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  private String source = "";

  private SourceFormat format = SourceFormat.UNSPECIFIED;

  private SourcePolicy policy = SourcePolicy.DEFAULT;

  private int limit;

  public static GeneratedMessageLiteBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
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
