/*
 * Stand-in for HoloEverywhere's EditText, written from this project's calls: Android's own
 * android.widget.EditText with the constructors LimitedEditText calls.
 */
package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

public class EditText extends android.widget.EditText {
    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
