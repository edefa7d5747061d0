/*
 * Robolectric tests of the summary screen for a death date 1,234 days ahead. They check the digit
 * strips, the hour, minute and second countdown, the indicator margin, the fade-in of the
 * controls, the share-to-PNG flow and the donate screen. The timing tests use real Thread.sleep,
 * which moves the wall clock that the countdown is checked against, and call idle() before reading
 * any view.
 */
package com.cyrera.lifecountdown.activity;

import static com.cyrera.lifecountdown.TestSupport.fromSummary;
import static com.cyrera.lifecountdown.TestSupport.idle;
import static com.cyrera.lifecountdown.TestSupport.idleFor;
import static com.cyrera.lifecountdown.TestSupport.openSummary;
import static com.cyrera.lifecountdown.TestSupport.pause;
import static com.cyrera.lifecountdown.TestSupport.saveDeathIn1234Days;
import static com.cyrera.lifecountdown.TestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.model.CalendarDifference;
import com.cyrera.lifecountdown.utility.AppData;
import com.cyrera.lifecountdown.view.ShareView;
import com.cyrera.lifecountdown.view.ShareWithPhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SummaryActivityTest {
    /**
     * Folds the hour, minute and second texts into seconds in base 60: "11", "02", "03" gives
     * (11·60+2)·60+3 = 39723. Text that is not an integer throws NumberFormatException and fails
     * the test.
     */
    private static int seconds(SummaryActivity activity) {
        int[] ids = {R.id.textView_hour, R.id.textView_minute, R.id.textView_second};
        int total = 0;
        for (int id : ids) {
            total = total * 60 + Integer.parseInt(((TextView) activity.findViewById(id)).getText().toString());
        }
        return total;
    }

    @Test
    public void daysRollInThenTheCountdownTicksAndTheButtonsShow() throws Exception {
        ActivityController<SummaryActivity> controller = openSummary();
        SummaryActivity activity = controller.get();

        // Each digit strip shows the row its top margin puts in the one-row window.
        float density = activity.getResources().getDisplayMetrics().density;
        ViewGroup number = activity.findViewById(R.id.layout_number);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < number.getChildCount(); i++) {
            View child = number.getChildAt(i);
            // Children laid out with zero width are collapsed and add no digit to the number.
            if (child.getLayoutParams().width == 0) {
                continue;
            }
            if (child instanceof TextView) {
                shown.append(((TextView) child).getText());
            } else {
                int topMargin = ((LinearLayout.LayoutParams) child.getLayoutParams()).topMargin;
                // The margin in dp picks the row: -336 dp gives (6+336)/85.5 = 4, so digit 4. A
                // margin of -849 dp gives row 10, and % 10 reads that row as 0.
                shown.append(Math.round((6 - topMargin / density) / 85.5f) % 10);
            }
        }
        assertEquals("1,234", shown.toString());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_time).getVisibility());
        idle();
        int before = seconds(activity);
        // The time part must be over 10 h and at most 13 h.
        assertTrue(before > 10 * 3600 && before <= 13 * 3600);
        // 1.5 s of real time crosses one or two whole-second boundaries, for example from x.9 s to
        // x+2.4 s. A drop of 1 or 2 therefore passes, and a stalled or jumping countdown fails.
        Thread.sleep(1500);
        idle();
        int ticked = before - seconds(activity);
        assertTrue("ticked " + ticked, ticked >= 1 && ticked <= 2);

        // The left margin in px must pass (25 + 150) dp, which at density 2 means more than 350
        // px.
        int indicator = ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.imageView_indicator).getLayoutParams()).leftMargin;
        assertTrue("indicator " + indicator, indicator > 25 * density + 150 * density);
        // Alpha is compared with zero delta, so each view must have fully faded in, not only be
        // visible.
        for (int id : new int[] {R.id.layout_indicator, R.id.layout_button, R.id.textView_about}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            assertEquals(1f, activity.findViewById(id).getAlpha(), 0f);
        }
        pause(controller);
    }

    @Test
    public void countdownShowsTheTimeLeftNowAfterTheFirstAnimationAndOnResume() throws Exception {
        saveDeathIn1234Days();
        ActivityController<SummaryActivity> controller = Robolectric.buildActivity(SummaryActivity.class).setup();
        // About three seconds of real time pass with idles between them. The count must then match
        // the clock after the first animation, not a value taken when the screen opened.
        Thread.sleep(2000);
        idleFor(10);
        Thread.sleep(1000);
        idle();
        assertTimeLeftNow(controller.get());
        pause(controller);
        // The clock moves 2 s while the screen is paused. A count that carried on from before the
        // pause would be 2 s off and fail the 1 s tolerance.
        Thread.sleep(2000);
        controller.resume();
        assertTimeLeftNow(controller.get());
        pause(controller);
    }

    private static void assertTimeLeftNow(SummaryActivity activity) {
        // Only the hours, minutes and seconds of the difference from now are compared. For
        // example, 11 h 2 min 3 s is 39723, and the screen may be 1 s off.
        CalendarDifference left = new CalendarDifference(Calendar.getInstance(), AppData.getDeathCalendar());
        assertEquals((left.hour * 60 + left.minute) * 60 + left.second, seconds(activity), 1);
    }

    /**
     * xhdpi is density 2, so dp and px values differ here.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void shareViewsPlaceTheIndicatorInDpOnADenseScreen() {
        saveDeathIn1234Days();
        Context context = RuntimeEnvironment.getApplication();
        long birth = AppData.getBirthCalendar().getTimeInMillis();
        // This is the fraction of the birth-to-death span that has passed. Casting to double keeps
        // the long division from truncating to 0.
        double passed = (double) (System.currentTimeMillis() - birth) / (AppData.getDeathCalendar().getTimeInMillis() - birth);
        float density = context.getResources().getDisplayMetrics().density;
        for (View view : new View[] {new ShareView(context), new ShareWithPhotoView(context)}) {
            int margin = ((ViewGroup.MarginLayoutParams) view.findViewById(R.id.imageView_indicator).getLayoutParams()).leftMargin;
            // The expected margin is 95 dp plus 405 dp times that fraction, in px. With passed =
            // 0.5 at density 2 that is (95+202.5)·2 = 595 px, with a tolerance of 1 dp.
            assertEquals((95 + 405 * passed) * density, margin, density);
        }
    }

    /**
     * Native graphics mode rasterises the view for real, so the PNG has pixels to inspect.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareTheSummaryDrawsTheShareViewToPngAndOpensTheChooser() throws Exception {
        SummaryActivity activity = pause(openSummary());
        tap(activity, R.string.share);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(activity.getResources().getStringArray(R.array.share_mode_menu), shadowOf(menu).getItems());
        shadowOf(menu).clickOnItem(0);

        File file = new File(activity.getExternalCacheDir(), "share.png");
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(file));
        assertEquals(600, png.getWidth());
        assertEquals(240, png.getHeight());
        assertEquals(Color.WHITE, png.getPixel(0, 0));
        // All 144,000 pixels are searched for an exact match with the accent colour, so
        // anti-aliased edges alone won't pass. At least one solid indicator pixel must be drawn.
        int[] pixels = new int[600 * 240];
        png.getPixels(pixels, 0, 600, 0, 0, 600, 240);
        assertTrue("the indicator is drawn", IntStream.of(pixels).anyMatch(pixel -> pixel == activity.getColor(R.color.accent)));

        // The chooser wraps an ACTION_SEND whose stream is a file Uri of the same share.png.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void donateOpensTheDonateScreenAndCloseClosesIt() {
        DonateActivity donate = fromSummary(R.string.donate, DonateActivity.class);
        tap(donate, R.string.close);
        assertTrue(donate.isFinishing());
    }
}
