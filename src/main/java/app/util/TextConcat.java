/*
 * Joins four strings into a builder presized to capacity and returns it for further appends; a
 * null string appends as "null".
 */
package app.util;

public final class TextConcat {
  public static StringBuilder concatFour(
      int capacity, String s1, String s2, String s3, String s4
  ) {
    return new StringBuilder(capacity).append(s1).append(s2).append(s3).append(s4);
  }
}
