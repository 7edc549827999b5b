/*
 * Text helpers: parseLongOrNull gives null for text such as "12a" or "9223372036854775808", which
 * lies beyond the long range; isBlank needs non-null text.
 */
package app.text;

public final class NumberParser {

  private NumberParser() {}

  /** Returns null when the text is not a decimal long. */
  public static Long parseLongOrNull(String text) {
    try {
      return Long.valueOf(text);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public static boolean isBlank(String text) {
    return text.trim().isEmpty();
  }
}
