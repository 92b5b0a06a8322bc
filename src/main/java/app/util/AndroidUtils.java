/*
 * Static helpers that keep no state of their own. The XML helpers only inspect the parser's
 * current event and never advance it. The dispatcher getters store their results in the map of the
 * object passed in, so repeated calls reuse one instance per key. The remaining helpers read only
 * their arguments, except that readTimestamp moves the reader's position and toBitmap briefly
 * changes the drawable's bounds.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import f6.t_2;

import g4.a0_2;

import h1.o_2;

import java.util.Map;
import java.util.concurrent.Executor;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pc.b1_2;
import pc.c0_2;
import pc.o0_2;

import y5.e_2;

public class AndroidUtils {
  public static boolean isStartTag(final XmlPullParser xmlpullparser) throws XmlPullParserException {
    return xmlpullparser.getEventType() == XmlPullParser.START_TAG;
  }

  /**
   * The start-tag test runs first so that getName, which has no name for text events, is never
   * followed by equals on null.
   */
  public static boolean isStartTagNamed(XmlPullParser xmlpullparser, String name) throws XmlPullParserException {
    return isStartTag(xmlpullparser) &&
           xmlpullparser.getName().equals(name);
  }

  /**
   * The event-type test guards getName in the same way before equals is called.
   */
  public static boolean isEndTagNamed(XmlPullParser xmlpullparser, String name) throws XmlPullParserException {
    return xmlpullparser.getEventType() == XmlPullParser.END_TAG &&
        xmlpullparser.getName().equals(name);
  }

  /**
   * Returns the value of the first attribute whose name matches, or null if none does; when the
   * parser is not on a start tag the count is -1, so the loop does not run.
   */
  public static String getAttributeValue(final XmlPullParser xmlpullparser, String name) {
    final int attrl = xmlpullparser.getAttributeCount();
    for (int it = 0; it < attrl; it++) {
      if(xmlpullparser.getAttributeName(it).equals(name)) {
        return xmlpullparser.getAttributeValue(it);
      }
    }

    return null;
  }

  /**
   * Searches each child's subtree in index order with findViewById and returns the first hit, so
   * view itself is never matched; anything that is not a ViewGroup gives null, and the result is
   * cast unchecked to T.
   */
  public static <T extends View> T findDescendantById(final View view, final int id) {
    if (!(view instanceof ViewGroup)) return null;
    ViewGroup vg = (ViewGroup) view;
    T result = null;
    int childrenCount = vg.getChildCount();
    for (int i = 0; i < childrenCount; ++i) {
      if ((result = vg.getChildAt(i).findViewById(id)) != null) {
        return result;
      }
    }
    return null;
  }

  /**
   * Alternates characters starting with first, which must be as long as second or one longer, else
   * IllegalArgumentException; for example "ace" and "bd" give "abcde".
   */
  public static String interleave(String first, String second) {
    if(first.length() - second.length() < 0 || first.length() - second.length() > 1) {
      throw new IllegalArgumentException("Invalid input received");
    }

    StringBuilder sb = new StringBuilder(first.length() + second.length());
    for(int i=0;i<first.length();i++) {
      sb.append(first.charAt(i));

      // Needed on the last step when first is one character longer than second.
      if(second.length() > i) {
        sb.append(second.charAt(i));
      }
    }
    return sb.toString();
  }

  /**
   * Every rejection returns -9223372036854775807L, one above Long.MIN_VALUE, so a caller can tell
   * it apart from a real result.
   */
  public static long readTimestamp(t_2 reader, int startIndex, int expectedPid) {
    reader.D(startIndex);
    if (reader.a() < 5) return -9223372036854775807L;
    int bytes = reader.f();
    // A set bit 23 (0x800000) rejects the read.
    if ((8388608 & bytes) != 0) return -9223372036854775807L;
    // 2096896 is 0x1FFF00, so masking and shifting keeps the 13 bits from bit 8 to bit 20.
    int pid = (2096896 & bytes) >> 8;
    if (pid != expectedPid) return -9223372036854775807L;
    boolean hasAdaptationField = (bytes & 32) != 0;
    // Bit 5 (0x20) must be set, and only then is reader.s() called; its value must be at least 7.
    if(!hasAdaptationField || reader.s() < 7) return -9223372036854775807L;
    if(reader.a() < 7) return -9223372036854775807L;
    int flags = reader.s();
    // Only bit 4 (0x10) of the flags decides whether the six bytes are read.
    if((flags & 16) != 16) return -9223372036854775807L;

    // Packs the top 33 bits of the six bytes after the flags byte
    byte[] pcr = new byte[6];
    // Copies straight from the reader's array at its current position, then moves that position
    // past all six bytes, including the sixth that the result does not use.
    System.arraycopy(reader.a, reader.b, pcr, 0, 6);
    reader.b += 6;
    // Takes all 8 bits of the first four bytes plus the top bit of the fifth, 33 bits in all; for
    // example bytes 00 00 00 01 80 give (1 << 1) | (0x80 >> 7) = 3.
    return (pcr[0] & 255L) << 25 |
        (pcr[1] & 255L) << 17 |
        (pcr[2] & 255L) << 9 |
        (pcr[3] & 255L) << 1 |
        (pcr[4] & 255L) >> 7;
  }

  /**
   * With a null root, a null array gives null, one name gives its mapped node directly (null if
   * unmapped), and several give a new e_2 that is passed each mapped node through a; an empty
   * array returns the null root. With a root, every mapped node goes to root.a and root is
   * returned.
   */
  public static e_2 appendNodes(e_2 root, String[] nodesToAppend, Map<String, e_2> ioMatrix) {
    if (root == null) {
      if (nodesToAppend == null) return null;
      if (nodesToAppend.length == 1) return ioMatrix.get(nodesToAppend[0]);
      if (nodesToAppend.length > 1) {
        e_2 list = new e_2();
        for (String name : nodesToAppend) list.a(ioMatrix.get(name));
        return list;
      }
    } else {
      if (nodesToAppend != null) {
        if (nodesToAppend.length == 1) {
          root.a(ioMatrix.get(nodesToAppend[0]));
        } else if (nodesToAppend.length > 1) {
          for (String name : nodesToAppend) root.a(ioMatrix.get(name));
        }
      }
    }
    return root;
  }

  /**
   * Bit 1 of defaultsMask takes the drawable's intrinsic width instead of width, and bit 2 its
   * intrinsic height instead of height.
   */
  public static Bitmap toBitmap(Drawable drawable, int width, int height, Bitmap.Config config, int defaultsMask) {
    int bitmapWidth;
    int bitmapHeight;
    if ((defaultsMask & 1) != 0) {
      bitmapWidth = drawable.getIntrinsicWidth();
    } else {
      bitmapWidth = width;
    }

    if((defaultsMask & 2) != 0) {
      bitmapHeight = drawable.getIntrinsicHeight();
    } else {
      bitmapHeight = height;
    }

    Bitmap bmp;
    // A BitmapDrawable already at the target size has its bitmap returned as is, with no scaling.
    if(drawable instanceof BitmapDrawable && bitmapWidth == ((BitmapDrawable) (drawable)).getIntrinsicWidth() && bitmapHeight == ((BitmapDrawable) (drawable)).getIntrinsicHeight()) {
      bmp = ((BitmapDrawable) (drawable)).getBitmap();
      a0_2.d(bmp, "bitmap");
    } else {
      if(drawable instanceof BitmapDrawable) {
        // At any other size its bitmap is scaled with filtering.
        bmp = Bitmap.createScaledBitmap(((BitmapDrawable) (drawable)).getBitmap(), bitmapWidth, bitmapHeight, true);
        a0_2.d(bmp, "Bitmap.createScaledBitma…map, width, height, true)");
      } else {
        Rect rect = drawable.getBounds();
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;

        // Any other drawable is drawn into a new ARGB_8888 bitmap; createBitmap throws if either
        // size is zero or negative, as an intrinsic size of -1 would be.
        bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        // The bounds saved above are restored after drawing so the caller's drawable keeps its own
        // layout.
        drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
        drawable.draw(new Canvas(bmp));

        drawable.setBounds(left, top, right, bottom);
        a0_2.d(bmp, "bitmap");
      }
    }
    return bmp;
  }

  /**
   * Returns the object stored under "QueryDispatcher" in the map field l_3, first creating a b1_2
   * around executor field b when the key is absent, so later calls reuse it; another type under
   * that key fails the cast with ClassCastException.
   */
  public static final c0_2 getQueryDispatcher(o_2 $this$queryDispatcher) {
    a0_2.e($this$queryDispatcher, "$this$queryDispatcher");

    Map<String, Object> backingFieldMap
        = $this$queryDispatcher.l_3;
    a0_2.d(backingFieldMap, "backingFieldMap");
    Object queryDispatcher = backingFieldMap.get("QueryDispatcher");
    if (queryDispatcher == null) {
      Executor queryExecutor = $this$queryDispatcher.b;
      a0_2.d(queryExecutor, "queryExecutor");
      o0_2 executor = queryExecutor instanceof o0_2 ? (o0_2) queryExecutor : null;
      queryDispatcher = new b1_2(queryExecutor);
      backingFieldMap.put("QueryDispatcher", queryDispatcher);
    }
    c0_2 dispatcher = (c0_2) queryDispatcher;
    return dispatcher;
  }

  /**
   * Uses the same caching as the query getter but with key "TransactionDispatcher" and executor
   * field c, so the two dispatchers are created and kept separately.
   */
  public static final c0_2 getTransactionDispatcher(o_2 $this$transactionDispatcher) {
    a0_2.e($this$transactionDispatcher, "$this$transactionDispatcher");

    Map<String, Object> backingFieldMap = $this$transactionDispatcher.l_3;
    a0_2.d(backingFieldMap, "backingFieldMap");
    Object transactionDispatcher = backingFieldMap.get("TransactionDispatcher");
    if (transactionDispatcher == null) {
      Executor transactionExecutor = $this$transactionDispatcher.c;
      a0_2.d(transactionExecutor, "transactionExecutor");
      o0_2 executor = transactionExecutor instanceof o0_2 ? (o0_2) transactionExecutor : null;
      transactionDispatcher = new b1_2(transactionExecutor);
      backingFieldMap.put("TransactionDispatcher", transactionDispatcher);
    }
    c0_2 dispatcher = (c0_2) transactionDispatcher;
    return dispatcher;
  }
}
