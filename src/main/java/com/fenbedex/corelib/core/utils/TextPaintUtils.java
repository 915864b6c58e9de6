package com.fenbedex.corelib.core.utils;

import android.graphics.Paint;

public final class TextPaintUtils {
  /**
   * X offset that centres paramString horizontally within width paramInt. For example, width 100
   * and text width 40 gives 30.
   */
  public static int getCenteredTextX(int paramInt, Paint paramPaint, String paramString)
  {
    if(paramPaint == null)
      return 0;
    return (int)((paramInt - paramPaint.measureText(paramString)) / 2.0F);
  }

  /**
   * Baseline Y that centres the font's top-to-bottom box vertically in height paramInt.
   * Subtracting top, which is negative, moves from the box top down to the baseline.
   */
  public static int getCenteredBaselineY(int paramInt, Paint paramPaint)
  {
    if(paramPaint == null)
      return 0;
    return (int)((paramInt - (paramPaint.getFontMetrics().bottom - paramPaint.getFontMetrics().top)) / 2.0F - paramPaint.getFontMetrics().top);
  }
}
