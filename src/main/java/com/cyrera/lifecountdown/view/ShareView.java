/*
 * Shows a one-time snapshot of remaining life for sharing. The constructor inflates the layout and
 * binds the child views. It then fills in the days, hours, minutes and seconds left until the
 * stored death date, and slides an indicator to the share of life already elapsed. Nothing
 * refreshes these values after construction. bindingView must run before both updates, since they
 * write through the bound fields.
 */
package com.cyrera.lifecountdown.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrera.lifecountdown.R;
import com.cyrera.lifecountdown.model.CalendarDifference;
import com.cyrera.lifecountdown.utility.AppData;
import com.cyrera.lifecountdown.utility.Util;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Description: custom view for sharing the remaining life time.
 */
public class ShareView extends FrameLayout {
    /**
     * Indicator left-margin range in dp: 0% of life maps to 95, 100% to 500.
     */
    private static final float INDICATOR_START_X = 95;
    private static final float INDICATOR_END_X = 500;

    private TextView mRemainingDayTextView;
    private TextView mHourTextView;
    private TextView mMinuteTextView;
    private TextView mSecondTextView;

    private ImageView mIndicatorImageView;

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public ShareView(Context context) {
        super(context);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.share_view, this);

        this.bindingView();
        this.updateRemainingTime();
        this.updateIndicator();
    }

    private void bindingView() {
        mRemainingDayTextView = (TextView)this.findViewById(R.id.textView_remaining_day);
        mHourTextView = (TextView)this.findViewById(R.id.textView_hour);
        mMinuteTextView = (TextView)this.findViewById(R.id.textView_minute);
        mSecondTextView = (TextView)this.findViewById(R.id.textView_second);

        mIndicatorImageView = (ImageView)this.findViewById(R.id.imageView_indicator);
    }

    /**
     * Update remaining days, hours, minutes, seconds
     */
    private void updateRemainingTime() {
        CalendarDifference difference = new CalendarDifference(Calendar.getInstance(), AppData.getDeathCalendar());

        // Groups digits in threes, e.g. 12345 days shows as 12,345 with the default locale's
        // separator.
        DecimalFormat simpleCommaFormat = new DecimalFormat("#,###,###");
        mRemainingDayTextView.setText(simpleCommaFormat.format(difference.day));
        mHourTextView.setText(String.valueOf(difference.hour));
        mMinuteTextView.setText(String.valueOf(difference.minute));
        mSecondTextView.setText(String.valueOf(difference.second));
    }

    /**
     * Update current life indicator position
     */
    private void updateIndicator() {
        Calendar nowCal = Calendar.getInstance();
        Calendar birthCal = AppData.getBirthCalendar();
        Calendar deathCal = AppData.getDeathCalendar();

        // Truncates now to the whole minute, so the elapsed share does not depend on seconds.
        nowCal.set(Calendar.SECOND, 0);
        nowCal.set(Calendar.MILLISECOND, 0);

        long totalSec = (deathCal.getTimeInMillis() - birthCal.getTimeInMillis()) / 1000;
        long passedSec = (nowCal.getTimeInMillis() - birthCal.getTimeInMillis()) / 1000;

        // Multiplying by 1.0 makes the division floating point; long division would give 0 at any
        // time before the death date. For example, 40 of 80 years passed gives 50.
        float percent = (float) (1.0 * passedSec / totalSec * 100.0);

        // The cast assumes the indicator sits in a parent whose layout params support margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mIndicatorImageView.getLayoutParams();
        // Each percent moves (500 - 95) / 100 = 4.05 dp, so 50% gives 95 + 202.5 = 297.5 dp. Past
        // 100%, the indicator goes beyond 500.
        float marginLeftDP = INDICATOR_START_X + (INDICATOR_END_X-INDICATOR_START_X)/100 * percent;

        // Converted to pixels for the screen's density, e.g. 297.5dp is 595px at density 2.
        int marginLeftPX = Util.dpToPixel(marginLeftDP);
        params.leftMargin = marginLeftPX;
        // Reassigning the params makes the layout pick up the new margin.
        mIndicatorImageView.setLayoutParams(params);
    }
}
