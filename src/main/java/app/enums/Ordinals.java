/*
 * Gives an enum constant's zero-based declaration position, so reordering the constants changes
 * it.
 */
package app.enums;

public final class Ordinals {

  private Ordinals() {}

  public static int of(Enum value) {
    return value.ordinal();
  }
}
