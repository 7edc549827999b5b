/*
 * Holds one source's settings in final fields, deriving kind from the format's ordinal and giving
 * every instance the same shared reporter.
 */
package app.config;

import app.base.BaseObject;
import app.proto.SourceFormat;
import app.support.ErrorReporter;

public final class SourceConfig {

  public static final ErrorReporter defaultPolicy = new ErrorReporter(7);

  public final BaseObject source;

  public final SourceFormat format;

  public final SourceKind kind;

  public final int limit;

  public final boolean enabled;

  public final boolean strict;

  public final ErrorReporter policy;

  public SourceConfig(
      BaseObject source,
      SourceFormat format,
      int limit,
      boolean enabled,
      boolean strict) {
    this.source = source;
    this.format = format;
    // Kind depends only on the format's enum position: ordinal 1 gives ACTIVE, ordinal 3 gives
    // RETIRED, and any other, such as 0 or 2, gives INACTIVE.
    this.kind =
        format.ordinal() != 1
            ? (format.ordinal() != 3 ? SourceKind.INACTIVE : SourceKind.RETIRED)
            : SourceKind.ACTIVE;
    this.limit = limit;
    this.enabled = enabled;
    this.strict = strict;
    this.policy = defaultPolicy;
  }

  public final BaseObject getSource() {
    return this.source;
  }
}
