/*
 * Follows the photo-share flow from the summary's share menu. A photo is picked or captured, the
 * picked one is cropped, and the shown photo and message are shared as one image. open reaches the
 * screen, choosePhoto taps an item of the photo menu, and pickFromGallery feeds back the gallery
 * result and prepares the crop's output file, after which a test delivers the crop result.
 */
package com.cyrera.lifecountdown.activity;

import static com.cyrera.lifecountdown.TestSupport.latestDialogMessage;
import static com.cyrera.lifecountdown.TestSupport.openSummary;
import static com.cyrera.lifecountdown.TestSupport.pause;
import static com.cyrera.lifecountdown.TestSupport.started;
import static com.cyrera.lifecountdown.TestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.helper.LanguageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareWithPhotoActivityTest {
    /**
     * The controller is kept so a test can recreate the screen; mActivity must then be replaced
     * with the new instance.
     */
    private ActivityController<ShareWithPhotoActivity> mController;
    private ShareWithPhotoActivity mActivity;

    private void open() {
        // English is set first so the toast and dialog texts match the expected English strings.
        LanguageHelper.setAndUpdateLanguage("en");
        SummaryActivity summary = pause(openSummary());
        tap(summary, R.string.share);
        // Item 1 of the share menu starts the photo-share screen. It is built from that exact
        // intent so its extras arrive.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        mController = Robolectric.buildActivity(ShareWithPhotoActivity.class, started(summary, ShareWithPhotoActivity.class)).setup();
        mActivity = mController.get();
    }

    /** Taps Photo and the given item of its menu; gives what that started for a result. */
    private IntentForResult choosePhoto(int item) {
        tap(mActivity, R.string.photo);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The menu shows the select_photo_menu array. Below, item 0 starts the camera and item 1
        // the gallery.
        assertArrayEquals(mActivity.getResources().getStringArray(R.array.select_photo_menu), shadowOf(menu).getItems());
        shadowOf(menu).clickOnItem(item);
        return shadowOf(mActivity).getNextStartedActivityForResult();
    }

    private static void writePng(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is a blank square at full quality; it only needs to decode.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Picks a photo from the gallery and readies the crop's output; gives the crop it started. */
    private IntentForResult pickFromGallery() throws Exception {
        IntentForResult pick = choosePhoto(1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick uses ACTION_PICK with request code 291.
        assertEquals(291, pick.requestCode);
        File picked = new File(mActivity.getCacheDir(), "picked.png");
        writePng(picked, 64);
        // The picked file comes back as a file URI, in the way a gallery returns its choice.
        shadowOf(mActivity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        IntentForResult crop = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File chosen = new File(crop.intent.getData().getPath());
        // The file the crop receives must hold the same bytes as the picked file.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(chosen.toPath()));
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs, so a 480-pixel square is written where EXTRA_OUTPUT points, as a crop
        // would leave it.
        writePng(new File(output.getPath()), 480);
        return crop;
    }

    @Test
    public void galleryPhotoIsCroppedShownAndSharedWithTheMessage() throws Exception {
        open();
        assertEquals("1,234", ((TextView) mActivity.findViewById(R.id.textView_remaining_day)).getText().toString());
        tap(mActivity, R.string.share);
        // Sharing before any photo is chosen must ask for one.
        assertEquals(mActivity.getString(R.string.share_please_choose_photo), latestDialogMessage());

        IntentForResult crop = pickFromGallery();
        // The crop result carries no data, so the screen has to load the image from the output
        // file it chose.
        shadowOf(mActivity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) mActivity.findViewById(R.id.imageView)).getDrawable());
        // Once a photo is shown, the camera icon is hidden.
        assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.imageView_camera).getVisibility());

        tap(mActivity, R.string.share);
        // With a photo but no message, the screen asks for a message next.
        assertEquals(mActivity.getString(R.string.share_please_input_message), latestDialogMessage());
        ((EditText) mActivity.findViewById(R.id.editText_message)).setText("Live well");
        tap(mActivity, R.string.share);
        // The share goes through a chooser; its EXTRA_INTENT holds the ACTION_SEND.
        Intent send = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the bounds are decoded. The shared image is 600 by 820, not the 480 crop, so it is
        // a composed image rather than the raw photo.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(stream.getPath(), bounds);
        assertEquals(600, bounds.outWidth);
        assertEquals(820, bounds.outHeight);
    }

    @Test
    public void cropResultAfterTheScreenIsRecreatedShowsThePhoto() throws Exception {
        open();
        IntentForResult crop = pickFromGallery();
        // recreate builds a new instance. That instance must still know where the crop writes,
        // because the result itself carries no data.
        mActivity = mController.recreate().get();
        shadowOf(mActivity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) mActivity.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void cameraStartsACaptureAndAFailedOneShowsItsReason() {
        open();
        IntentForResult capture = choosePhoto(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera capture uses request code 294 and must include an output location.
        assertEquals(294, capture.requestCode);
        assertNotNull(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Nothing was written to the output, so even an OK result fails. The toast gives the
        // reason and the camera icon stays visible.
        shadowOf(mActivity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals("The camera saved no photo", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.imageView_camera).getVisibility());
    }

    @Test
    public void messageKeepsToTwoLines() {
        open();
        EditText message = mActivity.findViewById(R.id.editText_message);
        message.append("one\ntwo");
        // The append that would add a third line is refused entirely, so the first two lines
        // remain.
        message.append("\nthree");
        assertEquals("one\ntwo", message.getText().toString());
    }
}
