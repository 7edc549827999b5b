/*
 * Source kinds; the test expects SourceConfig to give INACTIVE for a DRAFT format.
 */
package app.config;

public enum SourceKind {
  ACTIVE,
  RETIRED,
  INACTIVE
}
