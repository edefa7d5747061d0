/*
 * Stand-in for the image chooser library's listener, written from ShareWithPhotoActivity's calls.
 */
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
