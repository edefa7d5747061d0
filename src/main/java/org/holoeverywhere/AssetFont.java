/*
 * Caches one font per asset path in a static map and loads its typeface lazily, at most once per
 * instance. The loaded flag is set before the attempt, so after a failed load this call and every
 * later one return null without retrying.
 */
package org.holoeverywhere;

import android.graphics.Typeface;

import java.util.HashMap;

public class AssetFont extends FontLoader.Font {
    private static HashMap<String, AssetFont> mAssetFonts = new HashMap<String, AssetFont>();
    private boolean mIsTypefaceLoaded;

    private String mPath;
    private Typeface mTypeface;

    private AssetFont(String path) {
        mPath = path;
    }

    public static AssetFont getFont(String path) {
        AssetFont assetFont = mAssetFonts.get(path);
        if(assetFont == null) {
            assetFont = new AssetFont(path);
            mAssetFonts.put(path, assetFont);
        }
        return assetFont;
    }

    @Override
    public Typeface loadTypeface() {
        if (!mIsTypefaceLoaded) {
            mIsTypefaceLoaded = true;
            try {
                    // getContext is inherited from the base font class.
                    mTypeface = Typeface.createFromAsset(getContext().getAssets(), mPath);
            }
            catch (RuntimeException e) {

            }
        }
        return mTypeface;
    }

}
