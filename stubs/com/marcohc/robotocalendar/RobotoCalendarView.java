// Stand-in for the unserved RobotoCalendarView library (com.github.marcohc:robotocalendarview): only the members this app calls.
// A simple month grid: a header with previous/next buttons and the month title, week-day names and six weeks of
// day cells; a tapped day becomes the selected day, and marked days show a dot.
package com.marcohc.robotocalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RobotoCalendarView extends LinearLayout {
    private static final int WEEKS = 6;

    public interface RobotoCalendarListener {
        void onDayClick(Date date);

        void onDayLongClick(Date date);

        void onRightButtonClick();

        void onLeftButtonClick();
    }

    private final Calendar mShownMonth = Calendar.getInstance();
    private final TextView mTitle;
    private final TextView[] mWeekDayViews = new TextView[7];
    private final TextView[] mDayViews = new TextView[7 * WEEKS];
    private final View[] mDotViews = new View[7 * WEEKS];
    private final Date[] mCellDates = new Date[7 * WEEKS];
    private RobotoCalendarListener mListener;
    private Date mSelectedDay;
    private boolean mShortWeekDays = true;

    public RobotoCalendarView(Context context) {
        this(context, null);
    }

    public RobotoCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(4);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button left = new Button(context);
        left.setText("<");
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        Button right = new Button(context);
        right.setText(">");
        header.addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShownMonth.add(Calendar.MONTH, -1);
                updateView();
                if (mListener != null) mListener.onLeftButtonClick();
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShownMonth.add(Calendar.MONTH, 1);
                updateView();
                if (mListener != null) mListener.onRightButtonClick();
            }
        });

        LinearLayout weekDays = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            mWeekDayViews[i] = new TextView(context);
            mWeekDayViews[i].setGravity(Gravity.CENTER);
            weekDays.addView(mWeekDayViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekDays);

        for (int w = 0; w < WEEKS; w++) {
            LinearLayout row = new LinearLayout(context);
            for (int d = 0; d < 7; d++) {
                final int index = w * 7 + d;
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setPadding(0, pad, 0, pad);
                mDayViews[index] = new TextView(context);
                mDayViews[index].setGravity(Gravity.CENTER);
                mDotViews[index] = new View(context);
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(Color.rgb(31, 192, 158));
                mDotViews[index].setBackground(dot);
                mDotViews[index].setVisibility(INVISIBLE);
                cell.addView(mDayViews[index], new LayoutParams(dp(32), dp(32)));
                cell.addView(mDotViews[index], new LayoutParams(dp(5), dp(5)));
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCellDates[index] == null) return;
                        markDayAsSelectedDay(mCellDates[index]);
                        if (mListener != null) mListener.onDayClick(mCellDates[index]);
                    }
                });
                cell.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mCellDates[index] == null) return false;
                        if (mListener != null) mListener.onDayLongClick(mCellDates[index]);
                        return true;
                    }
                });
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row);
        }
        updateView();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setRobotoCalendarListener(RobotoCalendarListener listener) {
        mListener = listener;
    }

    /** Week-day names as one letter (true) or three letters (false). */
    public void setShortWeekDays(boolean shortWeekDays) {
        mShortWeekDays = shortWeekDays;
        updateView();
    }

    public void showDateTitle(boolean show) {
        mTitle.setVisibility(show ? VISIBLE : GONE);
    }

    /** A date in the month shown. */
    public Date getDate() {
        return mShownMonth.getTime();
    }

    /** Shows the month of [date]; marks are cleared. */
    public void setDate(Date date) {
        mShownMonth.setTime(date);
        updateView();
    }

    public Date getSelectedDay() {
        return mSelectedDay;
    }

    public void markDayAsSelectedDay(Date date) {
        mSelectedDay = date;
        updateSelection();
    }

    /** Shows a dot under the day, if it is in the month shown. */
    public void markCircleImage1(Date date) {
        int index = cellOf(date);
        if (index >= 0) mDotViews[index].setVisibility(VISIBLE);
    }

    private void updateView() {
        mTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(mShownMonth.getTime()));
        Calendar cal = (Calendar) mShownMonth.clone();
        int firstDayOfWeek = cal.getFirstDayOfWeek();
        SimpleDateFormat dayName = new SimpleDateFormat(mShortWeekDays ? "EEEEE" : "EEE", Locale.getDefault());
        Calendar names = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            names.set(Calendar.DAY_OF_WEEK, (firstDayOfWeek - 1 + i) % 7 + 1);
            mWeekDayViews[i].setText(dayName.format(names.getTime()));
        }
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int offset = (cal.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mDayViews.length; i++) {
            int day = i - offset + 1;
            mDotViews[i].setVisibility(INVISIBLE);
            if (day < 1 || day > daysInMonth) {
                mCellDates[i] = null;
                mDayViews[i].setText("");
            } else {
                cal.set(Calendar.DAY_OF_MONTH, day);
                mCellDates[i] = cal.getTime();
                mDayViews[i].setText(String.valueOf(day));
            }
        }
        updateSelection();
    }

    private void updateSelection() {
        int selected = mSelectedDay == null ? -1 : cellOf(mSelectedDay);
        for (int i = 0; i < mDayViews.length; i++) {
            if (i == selected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.rgb(31, 192, 158));
                mDayViews[i].setBackground(circle);
                mDayViews[i].setTextColor(Color.WHITE);
            } else {
                mDayViews[i].setBackground(null);
                mDayViews[i].setTextColor(mTitle.getCurrentTextColor());
            }
        }
    }

    private int cellOf(Date date) {
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        if (target.get(Calendar.YEAR) != mShownMonth.get(Calendar.YEAR)
                || target.get(Calendar.MONTH) != mShownMonth.get(Calendar.MONTH)) return -1;
        Calendar first = (Calendar) mShownMonth.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int offset = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        return offset + target.get(Calendar.DAY_OF_MONTH) - 1;
    }
}
