/*
 * Subtracts s0, scales by s1, then adds s2; for example t=5, s0=1, s1=2, s2=3 gives 11.
 */
package app.util;

public final class RangeMath {
  public static float scaleAndOffset(float t, float s0, float s1, float s2) {
    return ((t - s0) * s1) + s2;
  }
}
