/*
 * Stand-in for HoloEverywhere's Toast, written from this project's calls: it shows Android's own
 * android.widget.Toast.
 */
package org.holoeverywhere.widget;

import android.content.Context;

public class Toast {
    public static final int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = android.widget.Toast.LENGTH_LONG;

    private final android.widget.Toast mToast;

    private Toast(android.widget.Toast toast) {
        mToast = toast;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return new Toast(android.widget.Toast.makeText(context, text, duration));
    }

    public void show() {
        mToast.show();
    }
}
