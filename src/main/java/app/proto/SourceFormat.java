/*
 * UNSPECIFIED is the format a fresh SourceInfo starts with, and the one that merges treat as
 * unset.
 */
package app.proto;

/** The format of a source; SourceConfig counts CURRENT as active and LEGACY as retired. */
public enum SourceFormat {
  UNSPECIFIED,
  CURRENT,
  DRAFT,
  LEGACY
}
