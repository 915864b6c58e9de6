package com.fenbedex.corelib.core.utils;

import android.graphics.Paint;

public final class TextPaintUtils {
  /**
   * X offset that centres text horizontally within width. For example, width 100
   * and text width 40 gives 30.
   */
  public static int getCenteredTextX(int width, Paint paint, String text)
  {
    if(paint == null)
      return 0;
    return (int)((width - paint.measureText(text)) / 2.0F);
  }

  /**
   * Baseline Y that centres the font's top-to-bottom box vertically in height.
   * Subtracting top, which is negative, moves from the box top down to the baseline.
   */
  public static int getCenteredBaselineY(int height, Paint paint)
  {
    if(paint == null)
      return 0;
    return (int)((height - (paint.getFontMetrics().bottom - paint.getFontMetrics().top)) / 2.0F - paint.getFontMetrics().top);
  }
}
