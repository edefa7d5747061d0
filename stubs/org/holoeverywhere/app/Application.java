/*
 * Stand-in for HoloEverywhere's Application, written from this project's calls: Android's own
 * Application that remembers the running instance for FontLoader.Font.getContext().
 */
package org.holoeverywhere.app;

public class Application extends android.app.Application {
    private static Application sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Application getInstance() {
        return sInstance;
    }
}
