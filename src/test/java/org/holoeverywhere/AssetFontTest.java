/*
 * Checks that getFont returns one object per path and that loadTypeface reads the asset once and
 * then returns the same Typeface. A path with no asset still gets its own font object, but its
 * loadTypeface returns null instead of throwing.
 */
package org.holoeverywhere;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetFontTest {
    @Test
    public void eachPathHasOneFontWhoseTypefaceIsLoadedOnce() {
        AssetFont font = AssetFont.getFont("fonts/DejaVuSansMono-Oblique.ttf");
        assertSame(font, AssetFont.getFont("fonts/DejaVuSansMono-Oblique.ttf"));
        Typeface typeface = font.loadTypeface();
        assertNotNull(typeface);
        assertSame(typeface, font.loadTypeface());

        AssetFont missing = AssetFont.getFont("fonts/missing.ttf");
        assertNotSame(font, missing);
        assertNull(missing.loadTypeface());
    }
}
