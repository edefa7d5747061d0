/*
 * Stand-in for the image chooser library's ChosenImage, written from ShareWithPhotoActivity's
 * calls: the image file that ImageChooserManager.submit wrote.
 */
package com.kbeanie.imagechooser.api;

/**
 * This stub holds only the original path, whereas the library's ChosenImage also carries thumbnail
 * paths.
 */
public class ChosenImage {
    private final String mFilePathOriginal;

    ChosenImage(String filePathOriginal) {
        mFilePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return mFilePathOriginal;
    }
}
