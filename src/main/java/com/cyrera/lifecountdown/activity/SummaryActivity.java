/*
 * Shows how many days are left until a stored death date. The digits roll on vertical strips from
 * the lifetime day count down to the days remaining, and a ticking hours/minutes/seconds clock
 * fades in after them, followed by a bar marking the share of life elapsed and the action buttons.
 * onCreate binds views, hides those sections and computes the day counts. onPostCreate builds one
 * digit view per place and starts the roll; each animation's end triggers the next reveal. While
 * resumed, a Timer ticks once a second on the UI thread, decrementing the shared
 * mCurrentCalendarDifference; a day change rebuilds the digits from pooled views and rolls them
 * again. Sharing renders a ShareView to a PNG and offers it through a chooser.
 */
package com.cyrera.lifecountdown.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.model.CalendarDifference;
import com.cyrera.lifecountdown.utility.AppData;
import com.cyrera.lifecountdown.utility.Util;
import com.cyrera.lifecountdown.view.ShareView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.Toast;

public class SummaryActivity extends BaseActivity {

    /**
     * Indicator travel range in dp: its left margin runs from START_X at 0% of life elapsed to
     * END_X at 100%.
     */
    private static final float INDICATOR_START_X = 25f;
    private static final float INDICATOR_END_X = 226f;
    /**
     * Length of each digit roll and of each leading-zero fade, in ms.
     */
    private static final long ANIMATION_DURATION = 1250;
    private static final long INDICATOR_ANIMATION_START_DELAY = 0L;
    private static final long INDICATOR_ANIMATION_DURATION = 2000;

    /**
     * Positions of the items in the share_mode_menu array, compared with the clicked index in
     * showShareDialog.
     */
    private static final int SHARE_MENU_NORMAL = 0;
    private static final int SHARE_MENU_WITH_PHOTO = 1;

    /**
     * Pools of detached views; clearNumberViews fills them and getNumberView/getCommaView take
     * from the front before inflating new ones.
     */
    private List<View> mRecycleNumberViews = new ArrayList<View>();
    private List<View> mRecycleCommaViews = new ArrayList<View>();
    /**
     * Index i holds the digit for place i counted from the right (0 = units), because each view is
     * inserted at layout position 0; mCommaViews index k is the comma left of place 3k+2.
     */
    private List<View> mNumberViews;
    private List<View> mCommaViews;

    private Timer mTimer;

    private ViewGroup mNumberLayout;
    private ViewGroup mTimeLayout;
    private TextView mHourTextView;
    private TextView mMinuteTextView;
    private TextView mSecondTextView;
    private ImageView mIndicatorImageView;
    private ViewGroup mIndicatorLayout;
    private ViewGroup mButtonLayout;
    private TextView mAboutTextView;

    private CalendarDifference mCurrentCalendarDifference;
    private CalendarDifference mBirthCalendarDifference;

    /**
     * Top margins in dp, indexed by digit, that position a digit strip; filled by
     * initialNumberPositions.
     */
    private float[] mNumberYPositions;

    /**
     * mTotalDays is the number the digits start from and mRemainDays the one they roll to. After a
     * day change mTotalDays becomes the previous remaining count.
     */
    private int mTotalDays;
    private int mRemainDays;
    /**
     * Set 500 ms after trimming starts; until then the timer only decrements the difference
     * without updating views.
     */
    private boolean mIsAnimationEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.summary_activity);
        mNumberLayout = (ViewGroup) findViewById(R.id.layout_number);
        mTimeLayout = (ViewGroup) findViewById(R.id.layout_time);
        mHourTextView = (TextView) findViewById(R.id.textView_hour);
        mMinuteTextView = (TextView) findViewById(R.id.textView_minute);
        mSecondTextView = (TextView) findViewById(R.id.textView_second);
        mIndicatorImageView = (ImageView) findViewById(R.id.imageView_indicator);
        mIndicatorLayout = (ViewGroup) findViewById(R.id.layout_indicator);
        mButtonLayout = (ViewGroup) findViewById(R.id.layout_button);
        mAboutTextView = (TextView) findViewById(R.id.textView_about);
        // The clock, indicator and buttons start hidden and are faded in one after another by the
        // animation chain.
        hideTimeLayout();
        hideLifeIndicator();
        hideButtons();
        // Must run before onPostCreate, which sizes the digit row from mTotalDays.
        calculateDays();
        initialNumberPositions();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // One view per digit of mTotalDays, even when mRemainDays has fewer digits; the extra ones
        // are faded and trimmed later.
        createNumberViews(true);
        updateTotalLifeDays();
        // Rolls each digit from its total-days value to its remaining-days value.
        startCountdownAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The time left is taken anew, as ticks stop while the screen is paused.
        mCurrentCalendarDifference = new CalendarDifference(Calendar.getInstance(), AppData.getDeathCalendar());
        refreshCountdownTimer();
        startCountdownTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer may already be null if it was cancelled when the countdown reached zero.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Runs when trimming starts, on every roll including reruns after a day change, so the clock,
     * indicator and buttons fade in again each time.
     */
    private void onDayFinishAnimation() {
        refreshCountdownTimer();
        showCountdownTimer();
    }

    private void onTimeFinishAnimation() {
        showLifeIndicator(0);
        updateLifeIndicator(INDICATOR_ANIMATION_START_DELAY);
        // The buttons start fading in as the indicator finishes moving.
        showButtons(INDICATOR_ANIMATION_DURATION);
    }

    /**
     * Both differences are measured to the death date; the birth one gives the full lifespan in
     * days, the current one the days left.
     */
    private void calculateDays() {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar birthCalendar = AppData.getBirthCalendar();
        Calendar deathCalendar = AppData.getDeathCalendar();

        mBirthCalendarDifference = new CalendarDifference(birthCalendar, deathCalendar);
        mCurrentCalendarDifference = new CalendarDifference(currentCalendar, deathCalendar);

        mTotalDays = mBirthCalendarDifference.day;
        mRemainDays = mCurrentCalendarDifference.day;
    }

    private void createNumberViews(boolean addAll) {
        String totalDaysString = String.valueOf(mTotalDays);
        String remainDaysString = String.valueOf(mRemainDays);
        mNumberViews = new ArrayList<View>();
        mCommaViews = new ArrayList<View>();
        for (int i = 0, len = totalDaysString.length(); i < len; i++) {
            if (!addAll) {
                if (i > remainDaysString.length() - 1) {
                    break;
                }
            }
            // A comma is inserted before the digit for place 3, 6, …, so it ends up on that
            // digit's right. For 12345 the row reads 1 2 , 3 4 5.
            if (i % 3 == 0 && i > 0) {
                View view = getCommaView();
                mCommaViews.add(view);
                mNumberLayout.addView(view, 0);
            }
            View view = getNumberView();
            mNumberViews.add(view);
            mNumberLayout.addView(view, 0);
        }
    }

    /**
     * Returning views restores their alpha and width and detaches them, so createNumberViews can
     * reuse them in a clean state.
     */
    private void clearNumberViews() {
        for (View numberView : mNumberViews) {
            returnNumberView(numberView);
        }
        for (View commaView : mCommaViews) {
            returnCommaView(commaView);
        }
        mNumberViews.clear();
        mCommaViews.clear();
    }

    private void updateTotalLifeDays() {
        String totalDaysString = String.valueOf(mTotalDays);
        for (int i = 0, len = totalDaysString.length(); i < len; i++) {
            // setViewNumber uses the lower copy of each strip (index digit+10) so the later roll
            // has room to move.
            setViewNumber(mNumberViews.get(i), getDigitNumberOfTotalDays(i));
        }
    }

    private void updateLifeIndicator(long delay) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar birthCalendar = AppData.getBirthCalendar();
        Calendar deathCalendar = AppData.getDeathCalendar();

        // With seconds and milliseconds zeroed, the target only changes once a minute, when the
        // timer calls this again.
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);

        final long totalTimeInSec = (deathCalendar.getTimeInMillis() - birthCalendar.getTimeInMillis()) / 1000;
        final long passTimeInSec = (currentCalendar.getTimeInMillis() - birthCalendar.getTimeInMillis()) / 1000;
        // Percent of the lifespan already passed, not clamped to 0–100. Example: 20 of 80 years
        // gives 25, so toX = (226−25)·0.25 + 25 = 75.25 dp, converted to pixels.
        double percent = ((double) passTimeInSec / totalTimeInSec) * 100d;

        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mIndicatorImageView.getLayoutParams();
        // Starts from the current margin, so each call continues from the last position instead of
        // jumping back.
        float fromX = params.leftMargin;
        float toX = (Util.dpToPixel(INDICATOR_END_X) - Util.dpToPixel(INDICATOR_START_X)) / 100f * (float) percent + Util.dpToPixel(INDICATOR_START_X);
        ValueAnimator animator = ObjectAnimator.ofFloat(fromX, toX);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.leftMargin = (int) ((Float) valueAnimator.getAnimatedValue()).floatValue();
                mIndicatorImageView.setLayoutParams(params);
            }
        });
        animator.setStartDelay(delay);
        animator.setDuration(INDICATOR_ANIMATION_DURATION);
        animator.start();
    }

    private void startCountdownAnimation() {
        String totalDaysString = String.valueOf(mTotalDays);
        int digitNumber;
        boolean inLeadingZeros = true;
        long animationEndTime = 0;
        // The leftmost digit starts first and each next place starts 250 ms later. For five digits
        // the starts are 250…1250 ms, and the last roll ends at 1250 + 1250 = 2500 ms.
        long delay = 250;
        List<View> trimViewList = new ArrayList<View>();
        // Scans from the most significant place; places beyond mRemainDays' length read as 0.
        for (int i = totalDaysString.length() - 1; i >= 0; i--) {
            digitNumber = getDigitNumberOfRemainDays(i);
            animationEndTime += delay;
            animateNumber(mNumberViews.get(i), i, digitNumber, ANIMATION_DURATION, animationEndTime);
            // Leading zeros (and their commas) fade out and are trimmed afterwards
            if (inLeadingZeros && digitNumber == 0 && i > 0) {
                fadeViewOut(mNumberViews.get(i), ANIMATION_DURATION, animationEndTime);
                trimViewList.add(mNumberViews.get(i));
                if (i > 2 && i % 3 == 0) {
                    int index = (i / 3) - 1;
                    fadeViewOut(mCommaViews.get(index), ANIMATION_DURATION, animationEndTime);
                    trimViewList.add(mCommaViews.get(index));
                }

            } else {
                inLeadingZeros = false;
            }
        }
        // Trimming starts once the last roll has finished.
        animationEndTime += ANIMATION_DURATION;
        startTrimAnimation(trimViewList, animationEndTime);
    }

    private void startTrimAnimation(final List<View> viewList, long delay) {
        // Posted to the main looper because the runnables resize views and reveal the clock.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for (View view : viewList) {
                    // Collapses each faded view's width to zero over 500 ms, closing the gaps.
                    animateScaleAnimation(view, 500);
                }
                onDayFinishAnimation();

                // Matches the 500 ms collapse, so visible ticks begin once the row has settled.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mIsAnimationEnd = true;
                    }
                }, 500);
            }
        }, delay);
    }

    private void refreshCountdownTimer() {
        // Values are shown unpadded, so 5 minutes appears as "5".
        mHourTextView.setText(String.valueOf(mCurrentCalendarDifference.hour));
        mMinuteTextView.setText(String.valueOf(mCurrentCalendarDifference.minute));
        mSecondTextView.setText(String.valueOf(mCurrentCalendarDifference.second));
    }

    private void showCountdownTimer() {
        ViewHelper.setAlpha(mTimeLayout, 0f);
        mTimeLayout.setVisibility(View.VISIBLE);
        ViewPropertyAnimator.animate(mTimeLayout).alpha(1f).setDuration(500).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Continues the reveal chain: indicator first, then the buttons.
                onTimeFinishAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    private void startCountdownTimer() {
        mTimer = new Timer();
        // TimerTask runs on the Timer's background thread; the work is posted to the UI thread
        // because it touches views and the shared difference.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Until the first digit animation and its trim have finished, a tick
                        // only counts the time left down, unseen.
                        if (mIsAnimationEnd) {
                            if (mCurrentCalendarDifference != null) {
                                // At zero the timer is cancelled and no further ticks run.
                                if (!mCurrentCalendarDifference.isZero()) {
                                    int day = mRemainDays;
                                    int minute = mCurrentCalendarDifference.minute;
                                    mCurrentCalendarDifference.decreaseSecond();
                                    refreshCountdownTimer();
                                    // A day boundary was crossed on this tick or while paused; the
                                    // check compares against the day count shown.
                                    if (day != mCurrentCalendarDifference.day) {
                                        // Yesterday's remaining count becomes the starting number,
                                        // so the new roll counts from it to today's count.
                                        mTotalDays = day;
                                        mRemainDays = mCurrentCalendarDifference.day;
                                        clearNumberViews();
                                        createNumberViews(true);
                                        updateTotalLifeDays();
                                        startCountdownAnimation();
                                    }
                                    // A minute change moves the indicator, matching its
                                    // minute-resolution target.
                                    if (minute != mCurrentCalendarDifference.minute) {
                                        updateLifeIndicator(INDICATOR_ANIMATION_START_DELAY);
                                    }

                                } else {
                                    mTimer.cancel();
                                    mTimer = null;
                                }
                            }
                        } else if (mCurrentCalendarDifference != null) {
                            mCurrentCalendarDifference.decreaseSecond();
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    private void setViewNumber(View view, int number) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Converts the dp table value to pixels for the margin.
        params.topMargin = Util.dpToPixel(mNumberYPositions[number + 10]);
        view.setLayoutParams(params);
    }

    private void animateNumber(final View view, int startIndex, int number, final long duration, long delay) {
        int startNumber = getDigitNumberOfTotalDays(startIndex);
        // Roll past 9 when the target digit is below the start digit
        if (startNumber > number) {
            number = number + 10;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Starts from the view's current margin, which updateTotalLifeDays set to the start
        // digit's lower position.
        ValueAnimator animator = ObjectAnimator.ofFloat(params.topMargin, Util.dpToPixel(mNumberYPositions[number]));
        animator.setInterpolator(new OvershootInterpolator(1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.topMargin = (int) ((Float) valueAnimator.getAnimatedValue()).floatValue();
                view.setLayoutParams(params);
            }
        });
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.start();
    }

    private void fadeViewOut(View view, long duration, long delay) {
        ViewPropertyAnimator.animate(view).alpha(0).setDuration(duration).setStartDelay(delay);
    }

    private void animateScaleAnimation(final View view, long duration) {
        // Animates the width from the measured width to 0; the view must already be laid out for
        // getWidth to be non-zero.
        ValueAnimator animator = ObjectAnimator.ofFloat(view.getWidth(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = (int) ((Float) valueAnimator.getAnimatedValue()).floatValue();
                view.setLayoutParams(params);
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Returns the digit at place index counted from the right, or 0 past the length. For 987:
     * index 0 gives 7, 2 gives 9, 4 gives 0. A '-' sign fails to parse and also yields 0.
     */
    private int getDigitNumber(int number, int index) {
        String numberString = String.valueOf(number);
        int result = 0;
        if (index < numberString.length()) {
            index = numberString.length() - index - 1;
            try {
                result = Integer.parseInt(numberString.substring(index, index + 1));
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    private int getDigitNumberOfTotalDays(int index) {
        return getDigitNumber(mTotalDays, index);
    }

    private int getDigitNumberOfRemainDays(int index) {
        return getDigitNumber(mRemainDays, index);
    }

    private void initialNumberPositions() {
        // Top margins (dp) showing digits 0-9; indices 10-19 repeat them one strip further down
        mNumberYPositions = new float[20];
        mNumberYPositions[0] = 6;
        mNumberYPositions[1] = -80;
        mNumberYPositions[2] = -165;
        mNumberYPositions[3] = -250;
        mNumberYPositions[4] = -335;
        mNumberYPositions[5] = -421;
        mNumberYPositions[6] = -506;
        mNumberYPositions[7] = -591;
        mNumberYPositions[8] = -677;
        mNumberYPositions[9] = -762.5f;
        float movingDistance = -855.5f;
        for (int i = 10; i < 20; i++) {
            mNumberYPositions[i] = mNumberYPositions[i - 10] + movingDistance;
        }
    }

    private View getNumberView() {
        // Inflated with the row as parent for LayoutParams but not attached; createNumberViews
        // adds it.
        return mRecycleNumberViews.size() > 0 ? mRecycleNumberViews.remove(0) : getLayoutInflater().inflate(R.layout.summary_number_view, mNumberLayout, false);
    }

    private void returnNumberView(View view) {
        restoreTrimmedView(view);
        mRecycleNumberViews.add(view);
        // The view is pooled before removal, so it stays reachable for reuse.
        mNumberLayout.removeView(view);
    }

    /**
     * A trimmed view is faded out and collapsed; it is made whole again before it is reused.
     */
    private void restoreTrimmedView(View view) {
        ViewHelper.setAlpha(view, 1f);
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private View getCommaView() {
        return mRecycleCommaViews.size() > 0 ? mRecycleCommaViews.remove(0) : getLayoutInflater().inflate(R.layout.summary_comma_view, mNumberLayout, false);
    }

    private void returnCommaView(View view) {
        restoreTrimmedView(view);
        mRecycleCommaViews.add(view);
        mNumberLayout.removeView(view);
    }

    private void shareSummary() {
        // The view is built off screen only to be drawn into a bitmap.
        ShareView shareView = new ShareView(this);
        Bitmap bitmap = com.cyrera.lifecountdown.helper.ViewHelper.getBitmapFromView(shareView);

        // Written under a fixed name in the external cache and overwritten by each share. If the
        // file can't be opened, nothing is shared and a toast tells why.
        File file = new File(getExternalCacheDir(), "share.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (fos != null) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            try {
                fos.close();
            } catch (IOException e) {
            }

            // A file: URI to the cached image is passed as the stream extra; subject and text are
            // sent empty.
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to_friend)));
        }
    }

    private void hideTimeLayout() {
        mTimeLayout.setVisibility(View.GONE);
    }

    private void hideLifeIndicator() {
        mIndicatorLayout.setVisibility(View.GONE);
    }

    private void hideButtons() {
        mButtonLayout.setVisibility(View.GONE);
        mAboutTextView.setVisibility(View.GONE);
    }

    private void showLifeIndicator(long delay) {
        // Alpha is set to 0 before the view becomes visible so it doesn't appear at full opacity
        // before fading in.
        ViewHelper.setAlpha(mIndicatorLayout, 0f);
        mIndicatorLayout.setVisibility(View.VISIBLE);
        ViewPropertyAnimator.animate(mIndicatorLayout).alpha(1f).setDuration(500).setStartDelay(delay);
    }

    private void showButtons(long delay) {
        ViewHelper.setAlpha(mButtonLayout, 0f);
        ViewHelper.setAlpha(mAboutTextView, 0f);
        mButtonLayout.setVisibility(View.VISIBLE);
        mAboutTextView.setVisibility(View.VISIBLE);
        // Both views fade in together after the same delay.
        ViewPropertyAnimator.animate(mButtonLayout).alpha(1f).setDuration(500).setStartDelay(delay);
        ViewPropertyAnimator.animate(mAboutTextView).alpha(1f).setDuration(500).setStartDelay(delay);
    }

    public void onAboutButtonClick(View v) {
        Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
        startActivity(intent);
    }

    public void onSettingButtonClick(View v) {
        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
        startActivity(intent);
    }

    public void onDonateButtonClick(View v) {
        Intent intent = new Intent(getApplicationContext(), DonateActivity.class);
        startActivity(intent);
    }

    /**
     * Like the other click handlers, takes the clicked view; here it only opens the share choices.
     */
    public void onShareButtonClick(View v) {
        showShareDialog();
    }

    protected void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.share_to_friend);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setItems(R.array.share_mode_menu, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped item's position in share_mode_menu; any other position does
                // nothing, and the cancel button just dismisses.
                if (which == SHARE_MENU_NORMAL) {
                    shareSummary();
                } else if (which == SHARE_MENU_WITH_PHOTO) {
                    shareWithPhoto();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    protected void shareWithPhoto() {
        // Photo sharing is handled entirely by the started activity.
        Intent intent = new Intent(getApplicationContext(), ShareWithPhotoActivity.class);
        startActivity(intent);
    }
}
