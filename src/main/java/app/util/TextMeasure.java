/*
 * Returns the length of s plus extra, counting a null s as the four characters of "null".
 */
package app.util;

public final class TextMeasure {
  public static int lengthPlus(String s, int extra) {
    return String.valueOf(s).length() + extra;
  }
}
