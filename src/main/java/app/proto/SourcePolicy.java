/*
 * DEFAULT is the policy a fresh SourceInfo starts with.
 */
package app.proto;

public enum SourcePolicy {
  DEFAULT,
  STRICT
}
