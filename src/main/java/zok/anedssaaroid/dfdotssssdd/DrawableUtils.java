/*
 * Chooses one of three sized variants of a drawable by the screen's longer side in pixels, and
 * finds its id by reflection on R.drawable.
 */
package zok.anedssaaroid.dfdotssssdd;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DrawableUtils {

  private DrawableUtils() {}

  /**
   * Returns the id of name_854x480, name_800x480 or name_480x320, the largest that the screen's
   * longer side holds. The name must have all three in R.drawable; otherwise RuntimeException.
   */
  public static int getDrawableResourceByResolution(Resources resources, String name) {
    DisplayMetrics metrics = resources.getDisplayMetrics();
    int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
    // A 1280x720 px screen gives 854x480 and an 800x480 screen gives 800x480. Any longer side
    // under 800 px gives 480x320.
    String size = longSide >= 854 ? "854x480" : longSide >= 800 ? "800x480" : "480x320";
    try {
      return R.drawable.class.getField(name + "_" + size).getInt(null);
    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }
}
