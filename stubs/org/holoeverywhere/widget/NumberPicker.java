/*
 * Stand-in for HoloEverywhere's NumberPicker, written from this project's calls: Android's own
 * android.widget.NumberPicker, plus a paint that measures text at the wheel's text size.
 */
package org.holoeverywhere.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {
    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Paint getSelectorWheelPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getTextSize());
        return paint;
    }
}
