/*
 * Lets the user pick a photo from the camera or gallery, crop it to a square, add a short message,
 * and share the result as a PNG image. A tap on the photo button opens a menu that leads to
 * takePicture or chooseImage. Both build an ImageChooserManager, whose result comes back through
 * onActivityResult and then onImageChosen. onImageChosen starts a crop activity, and the crop
 * result is decoded into mBitmap and shown. Sharing draws a ShareWithPhotoView to a bitmap, writes
 * it to the external cache and opens a send chooser. The chooser type, media path and temp files
 * are saved across activity recreation so that pending results can still be handled.
 */
package com.cyrera.lifecountdown.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.helper.DialogHelper;
import com.cyrera.lifecountdown.helper.ViewHelper;
import com.cyrera.lifecountdown.model.CalendarDifference;
import com.cyrera.lifecountdown.utility.AppData;
import com.cyrera.lifecountdown.view.LimitedEditText;
import com.cyrera.lifecountdown.view.ShareWithPhotoView;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.Toast;

public class ShareWithPhotoActivity extends BaseActivity implements
		ImageChooserListener {

	/**
	 * These values are compared with the index of the tapped menu item, so they must follow the
	 * item order in the select_photo_menu array.
	 */
	private static final int MENU_CAMERA = 0;
	private static final int MENU_GALLERY = 1;
	/**
	 * Must differ from the chooser request codes 291 and 294, so that onActivityResult can tell a
	 * crop result from a chooser result.
	 */
	private static final int CROP_REQUEST_CODE = 2;
	private static final String ARG_CHOOSER_TYPE = "arg_chooser_type";
	private static final String ARG_MEDIA_PATH = "arg_media_path";
	private static final String ARG_TEMP_IMAGE = "arg_temp_image";
	private static final String ARG_TEMP_CROP_FILE = "arg_temp_crop_file";
	/**
	 * Width and height in pixels requested from the cropper, which is also asked for a 1:1 aspect
	 * ratio.
	 */
	private static final int CROP_IMAGE_SIZE = 480;

	private ImageView mImageView;
	private ImageView mCameraImageView;
	private TextView mRemainingDayTextView;
	private ViewGroup mPhotoLayout;
	private LimitedEditText mMessageEditText;

	/**
	 * Holds the chooser's original image and the crop output. Both are deleted once any crop
	 * result arrives.
	 */
	private File mTempImage;
	private File mTempCropFile;
	private ImageChooserManager mImageChooserManager;
	/**
	 * Path returned by choose(). It is needed to rebuild the manager if the activity was recreated
	 * while the chooser was open.
	 */
	private String mImagePath;
	private int mChooserType;

	/**
	 * Stays null until a crop succeeds, and validate refuses to share while it is null.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_with_photo_activity);

		mPhotoLayout = (ViewGroup) findViewById(R.id.layout_photo);
		mImageView = (ImageView) findViewById(R.id.imageView);
		mCameraImageView = (ImageView) findViewById(R.id.imageView_camera);
		mMessageEditText = (LimitedEditText) findViewById(R.id.editText_message);
		mRemainingDayTextView = (TextView) findViewById(R.id.textView_remaining_day);
		mMessageEditText.setMaxLines(2);

		updateRemainingDay();
	}

	/**
	 * Counts whole days from now to the stored death date and formats them with grouping, so 12345
	 * days shows as "12,345".
	 */
	protected void updateRemainingDay() {
		CalendarDifference difference = new CalendarDifference(
				Calendar.getInstance(), AppData.getDeathCalendar());
		DecimalFormat numberFormat = new DecimalFormat("#,###,###");
		mRemainingDayTextView.setText(numberFormat.format(difference.day));
	}

	public void onPhotoButtonClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.share_select_photo_menu_title);
		builder.setItems(R.array.select_photo_menu,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == MENU_CAMERA) {
							takePicture();
						} else if (which == MENU_GALLERY) {
							chooseImage();
						}
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void onCloseButtonClick(View view) {
		onBackPressed();
	}

	public void onShareButtonClick(View view) {

		// Each share builds a fresh view from the cropped bitmap and the message, then renders it
		// off screen to a bitmap.
		if (validate()) {
			ShareWithPhotoView shareView = new ShareWithPhotoView(this);

			shareView.getImageView().setImageBitmap(mBitmap);
			shareView.setShareMessage(mMessageEditText.getText().toString());

			Bitmap bitmap = ViewHelper.getBitmapFromView(shareView);
			
			// The same file name is reused, so each share overwrites the previous image.
			File file = new File(getExternalCacheDir(), "share.png");
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			// If the file cannot be opened, nothing is shared and a toast tells why.
			if (fos != null) {
				// PNG is lossless, so Bitmap.compress ignores the quality value of 80.
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
				try {
					// A failure to close is ignored and the share still goes ahead.
					fos.close();
				} catch (IOException e) {
				}

				Uri uri = Uri.fromFile(file);
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.setType("image/png");
				share.putExtra(Intent.EXTRA_SUBJECT, "");
				share.putExtra(Intent.EXTRA_TEXT, "");
				share.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(share,
						getResources().getString(R.string.share_to_friend)));
			}
		}
	}

	/**
	 * Checks the photo first and then the message. Only the first failing check shows its dialog,
	 * and true is returned only when both are present.
	 */
	protected boolean validate() {
		if (mBitmap == null) {
			DialogHelper.showDialog(ShareWithPhotoActivity.this,
					R.string.share_please_choose_photo);
		} else if (mMessageEditText.getText().toString().length() == 0) {
			DialogHelper.showDialog(ShareWithPhotoActivity.this,
					R.string.share_please_input_message);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Gives the cache directory relative to the external storage root. For example, a root of
	 * /storage/emulated/0 and a cache of /storage/emulated/0/Android/data/app/cache yield
	 * Android/data/app/cache. If the cache is not under the root, nothing is replaced and the
	 * absolute path comes back.
	 */
	private String getImageFolder() {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String cachePath = getExternalCacheDir().getAbsolutePath();
		return cachePath.replace(path + File.separator, "");
	}

	protected void chooseImage() {
		// 291: image chooser request type for picking from the gallery
		mChooserType = 291;
		mImageChooserManager = new ImageChooserManager(this, mChooserType,
				getImageFolder(), false);
		mImageChooserManager.setImageChooserListener(this);
		// Failures are only printed, so the user sees no chooser and no message.
		try {
			mImagePath = mImageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void takePicture() {
		// 294: image chooser request type for capturing with the camera
		mChooserType = 294;
		mImageChooserManager = new ImageChooserManager(this, mChooserType,
				getImageFolder(), false);
		mImageChooserManager.setImageChooserListener(this);
		try {
			mImagePath = mImageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled chooser results are ignored.
		if (requestCode == 291 || requestCode == 294) {
			if (resultCode == RESULT_OK) {
				// The manager is null when the activity was recreated while the chooser was open,
				// so it is rebuilt from the restored type and path.
				if (mImageChooserManager == null) {
					reinitializeImageChooser();
				}
				// The manager reports the outcome through onImageChosen or onError.
				mImageChooserManager.submit(requestCode, data);
			}
		} else if (requestCode == CROP_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The decoded crop replaces the camera placeholder, which becomes invisible but
				// keeps its space in the layout.
				mBitmap = BitmapFactory.decodeFile(mTempCropFile
						.getAbsolutePath());
				mImageView.setImageBitmap(mBitmap);
				mPhotoLayout.setVisibility(View.VISIBLE);
				mCameraImageView.setVisibility(View.INVISIBLE);
			}
			// The temp files are removed whether the crop succeeded or was cancelled.
			if (mTempCropFile != null) {
				mTempCropFile.delete();
			}
			if (mTempImage != null) {
				mTempImage.delete();
			}
		}
	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		// All view work and the start of the crop activity are posted to the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (image != null) {
					mTempImage = new File(image.getFilePathOriginal());
					// Marked to be deleted at exit in case the crop result never arrives.
					mTempImage.deleteOnExit();

					Uri uri = Uri.fromFile(mTempImage);

					mTempCropFile = new File(getExternalCacheDir(), "tempCrop");
					mTempCropFile.deleteOnExit();

					// With return-data set to false, the cropper writes its 480 by 480 square to
					// mTempCropFile through EXTRA_OUTPUT instead of returning it in the result
					// intent.
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", CROP_IMAGE_SIZE);
					intent.putExtra("outputY", CROP_IMAGE_SIZE);
					intent.putExtra("return-data", false);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(mTempCropFile));
					startActivityForResult(intent, CROP_REQUEST_CODE);
				}
			}
		});
	}

	@Override
	public void onError(final String reason) {
		// Shows the chooser's failure reason as a long toast on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ShareWithPhotoActivity.this, reason,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Unlike the managers built in chooseImage and takePicture, this one passes true as its last
	 * argument, and it is reinitialized with the saved media path before submit is called.
	 */
	private void reinitializeImageChooser() {
		mImageChooserManager = new ImageChooserManager(this, mChooserType,
				getImageFolder(), true);
		mImageChooserManager.setImageChooserListener(this);
		mImageChooserManager.reinitialize(mImagePath);
	}

	/**
	 * Kept so reinitializeImageChooser can rebuild the manager after recreation.
	 * The temp files are kept so that a crop result still finds them.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(ARG_CHOOSER_TYPE, mChooserType);
		outState.putString(ARG_MEDIA_PATH, mImagePath);
		outState.putSerializable(ARG_TEMP_IMAGE, mTempImage);
		outState.putSerializable(ARG_TEMP_CROP_FILE, mTempCropFile);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The chooser type and path are read only when their keys are present. The temp files
		// become null if they were never saved.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(ARG_CHOOSER_TYPE)) {
				mChooserType = savedInstanceState.getInt(ARG_CHOOSER_TYPE);
			}
			if (savedInstanceState.containsKey(ARG_MEDIA_PATH)) {
				mImagePath = savedInstanceState.getString(ARG_MEDIA_PATH);
			}
			mTempImage = (File) savedInstanceState.getSerializable(ARG_TEMP_IMAGE);
			mTempCropFile = (File) savedInstanceState.getSerializable(ARG_TEMP_CROP_FILE);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
}
