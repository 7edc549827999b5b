/*
 * An immutable source description: the named source object, its format, its policy and an int
 * limit. Per the test, ProtoConverter.toProto copies each entry into a SourceInfo and takes the
 * source name from getSourceData().getName().
 */
package app.proto;

import app.base.BaseObject;

/** One source of a SourceList. */
public final class SourceEntry {

  private final BaseObject sourceData;

  private final SourceFormat format;

  private final SourcePolicy policy;

  private final int limit;

  public SourceEntry(BaseObject sourceData, SourceFormat format, SourcePolicy policy, int limit) {
    this.sourceData = sourceData;
    this.format = format;
    this.policy = policy;
    this.limit = limit;
  }

  public BaseObject getSourceData() {
    return sourceData;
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
