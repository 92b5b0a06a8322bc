/*
 * Defines a flag holding a double, turning raw stored values into Double and logging, rather than
 * throwing, when a value cannot be converted.
 */
package app.flags;

import android.util.Log;
import app.util.TextMeasure;
import k4.StringConcat;

public final class DoubleFlag extends com.google.android.gms.internal.measurement.j0_2 {
  public DoubleFlag(FlagProvider flagProvider, String str, Double defaultValue) {
    super(flagProvider, str, defaultValue, true, null);
  }

  @Override
  public final Object a(Object object) {
    if (object instanceof Double) {
      return Double.valueOf(((Double) object).doubleValue());
    }
    if (object instanceof Float) {
      return Double.valueOf(((Float) object).doubleValue());
    }
    if (object instanceof String) {
      try {
        return Double.valueOf(Double.parseDouble((String) object));
      } catch (NumberFormatException unused) {
      }
    }
    // Strings that fail to parse reach this point along with every other type. The error is logged
    // and null is returned.
    String name = c();
    String valueText = String.valueOf(object);
    // The 27 covers the fixed text "Invalid double value for " plus ": ".
    int capacity = TextMeasure.lengthPlus(name, 27) + valueText.length();
    Log.e(
        "PhenotypeFlag", StringConcat.concat(capacity, "Invalid double value for ", name, ": ", valueText));
    return null;
  }
}
