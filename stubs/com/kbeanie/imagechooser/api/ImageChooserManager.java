/*
 * Stand-in for the image chooser library's ImageChooserManager, written from ShareWithPhotoActivity's
 * calls and comments: type 291 picks an image from the gallery, 294 takes one with the camera, and
 * the image ends up as a file in the folder named relative to external storage.
 */
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {
    private static final int TYPE_CAPTURE_PICTURE = 294;

    private final Activity mActivity;
    private final int mType;
    private final File mFolder;
    private ImageChooserListener mListener;
    private String mFilePath;

    /**
     * shouldCreateThumbnails is ignored here, so no thumbnails are made, unlike the library, which
     * makes them when it is true.
     */
    public ImageChooserManager(Activity activity, int type, String folderName, boolean shouldCreateThumbnails) {
        mActivity = activity;
        mType = type;
        mFolder = new File(Environment.getExternalStorageDirectory(), folderName);
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        mListener = listener;
    }

    /**
     * Starts the camera or the gallery for a result with the type as the request code. For the
     * camera it gives the file the photo is written to.
     */
    public String choose() {
        Intent intent;
        if (mType == TYPE_CAPTURE_PICTURE) {
            mFilePath = newImageFile().getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mFilePath)));
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        mActivity.startActivityForResult(intent, mType);
        return mFilePath;
    }

    public void reinitialize(String path) {
        mFilePath = path;
    }

    /**
     * This stub works on the calling thread and calls the listener before returning, unlike the
     * library, which processes the image on a background thread.
     */
    public void submit(int requestCode, Intent data) {
        try {
            File file;
            if (requestCode == TYPE_CAPTURE_PICTURE) {
                file = new File(mFilePath);
                if (file.length() == 0) {
                    throw new IOException("The camera saved no photo");
                }
            } else {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    throw new IOException("No image was picked");
                }
                file = newImageFile();
                copy(mActivity.getContentResolver().openInputStream(uri), file);
            }
            mListener.onImageChosen(new ChosenImage(file.getAbsolutePath()));
        } catch (IOException e) {
            mListener.onError(e.getMessage());
        }
    }

    private File newImageFile() {
        mFolder.mkdirs();
        return new File(mFolder, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        }
    }
}
