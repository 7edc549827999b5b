/*
 * An immutable version number with a list of SourceEntry; the caller's list is kept rather than
 * copied, so later changes to it show through.
 */
package app.proto;

import java.util.List;

/** A versioned list of sources. */
public final class SourceList {

  private final int version;

  private final List<SourceEntry> entries;

  public SourceList(int version, List<SourceEntry> entries) {
    this.version = version;
    this.entries = entries;
  }

  public int getVersion() {
    return version;
  }

  public List<SourceEntry> getEntries() {
    return entries;
  }
}
