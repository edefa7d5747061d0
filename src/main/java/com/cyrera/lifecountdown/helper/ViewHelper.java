/*
 * Renders a view into an ARGB_8888 bitmap: it measures the view with no size limit, lays it out at
 * the origin, then draws it onto a canvas backed by the new bitmap.
 */
package com.cyrera.lifecountdown.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewHelper {
  /**
   * The view need not be attached to a window: it is measured at the size its own layout asks
   * for, laid out and drawn into a bitmap of that size.
   */
  public static Bitmap getBitmapFromView(View view) {
    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    view.measure(unspecified, unspecified);
    // Layout must follow measure so that draw uses the measured bounds; a measured width or height
    // of zero makes createBitmap throw.
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

    Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));

    return bitmap;
  }
}
