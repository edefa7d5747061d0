/*
 * Stand-in for HoloEverywhere's FontLoader, written from this project's calls: a Font loads its
 * typeface through the running application's context.
 */
package org.holoeverywhere;

import android.content.Context;
import android.graphics.Typeface;

import org.holoeverywhere.app.Application;

public class FontLoader {
    public abstract static class Font {
        public Context getContext() {
            return Application.getInstance();
        }

        public abstract Typeface loadTypeface();
    }
}
