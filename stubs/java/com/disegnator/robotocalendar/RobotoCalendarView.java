/* Stand-in for RobotoCalendarView (com.disegnator.robotocalendar), which no registry serves: a month view
 * (usable from XML) built in code: a header with previous/next buttons and the month title, the weekday
 * labels and a grid of day cells; the listener hears of a tapped day and of the two buttons. */
package com.disegnator.robotocalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RobotoCalendarView extends LinearLayout {

    /**
     * GREEN_CIRCLE is the only style constant here; the library also defines red and blue ones.
     * Any other style value passed to markDayWithStyle gives a transparent disc, though the day's
     * text still turns white.
     */
    public static final int GREEN_CIRCLE = 1;

    public interface RobotoCalendarListener {
        void onDateSelected(Date date);

        void onRightButtonClick();

        void onLeftButtonClick();
    }

    private static final int NO_STYLE = 0;
    private static final int GREEN = Color.rgb(0x4C, 0xAF, 0x50);
    private static final int SELECTED_RING = Color.DKGRAY;
    private static final int CURRENT_DAY_TEXT = Color.rgb(0x21, 0x96, 0xF3);

    private final TextView monthTitle;
    private final TextView[] weekdayLabels = new TextView[7];
    private final LinearLayout[] weekRows = new LinearLayout[6];
    private final TextView[] dayCells = new TextView[42];
    /** Style mark of each cell, NO_STYLE when unmarked. */
    private final int[] cellStyles = new int[42];
    private final int defaultTextColor;

    private RobotoCalendarListener listener;
    /** First day of the shown month. */
    private Calendar shownMonth;
    /** Offset of the month's first day in the grid. */
    private int firstCell;
    private Date currentDay;
    private TextView selectedCell;

    public RobotoCalendarView(Context context) {
        this(context, null);
    }

    public RobotoCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = dp(40);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button left = new Button(context);
        left.setText("<");
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftButtonClick();
                }
            }
        });
        Button right = new Button(context);
        right.setText(">");
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightButtonClick();
                }
            }
        });
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
        header.addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        weekdays.setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            weekdayLabels[i] = new TextView(context);
            weekdayLabels[i].setGravity(Gravity.CENTER);
            weekdays.addView(weekdayLabels[i], new LayoutParams(0, cellHeight, 1f));
        }
        addView(weekdays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = (Date) v.getTag();
                if (date != null && listener != null) {
                    listener.onDateSelected(date);
                }
            }
        };
        for (int row = 0; row < 6; row++) {
            weekRows[row] = new LinearLayout(context);
            weekRows[row].setOrientation(HORIZONTAL);
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setOnClickListener(dayClick);
                dayCells[row * 7 + col] = cell;
                weekRows[row].addView(cell, new LayoutParams(0, cellHeight, 1f));
            }
            addView(weekRows[row], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        defaultTextColor = dayCells[0].getCurrentTextColor();

        initializeCalendar(Calendar.getInstance(Locale.getDefault()));
    }

    public void setRobotoCalendarListener(RobotoCalendarListener listener) {
        this.listener = listener;
    }

    /** Shows the month of the given calendar; the marks of the month shown before are dropped. */
    public void initializeCalendar(Calendar calendar) {
        shownMonth = (Calendar) calendar.clone();
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        shownMonth.set(Calendar.HOUR_OF_DAY, 0);
        shownMonth.set(Calendar.MINUTE, 0);
        shownMonth.set(Calendar.SECOND, 0);
        shownMonth.set(Calendar.MILLISECOND, 0);

        String title = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shownMonth.getTime());
        monthTitle.setText(title.substring(0, 1).toUpperCase(Locale.getDefault()) + title.substring(1));

        int firstDayOfWeek = shownMonth.getFirstDayOfWeek();
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            weekdayLabels[i].setText(names[(firstDayOfWeek - 1 + i) % 7 + 1]);
        }

        firstCell = (shownMonth.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar day = (Calendar) shownMonth.clone();
        for (int i = 0; i < dayCells.length; i++) {
            TextView cell = dayCells[i];
            int dayOfMonth = i - firstCell + 1;
            if (dayOfMonth >= 1 && dayOfMonth <= days) {
                day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                cell.setText(String.valueOf(dayOfMonth));
                cell.setTag(day.getTime());
                cell.setClickable(true);
            } else {
                cell.setText("");
                cell.setTag(null);
                cell.setClickable(false);
            }
            cellStyles[i] = NO_STYLE;
            cell.setBackground(null);
            cell.setTextColor(defaultTextColor);
            cell.setTypeface(Typeface.DEFAULT);
        }
        for (int row = 0; row < 6; row++) {
            weekRows[row].setVisibility(row * 7 < firstCell + days ? VISIBLE : GONE);
        }
        selectedCell = null;
        if (currentDay != null) {
            markDayAsCurrentDay(currentDay);
        }
    }

    /** Shows the day in bold and in colour; it stays marked whenever its month is shown. */
    public void markDayAsCurrentDay(Date date) {
        currentDay = date;
        TextView cell = cellFor(date);
        if (cell != null) {
            cell.setTextColor(CURRENT_DAY_TEXT);
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /** Marks a day of the shown month with a style (GREEN_CIRCLE: a green disc). */
    public void markDayWithStyle(int style, Date date) {
        TextView cell = cellFor(date);
        if (cell != null) {
            int index = indexOf(cell);
            cellStyles[index] = style;
            cell.setBackground(background(style, cell == selectedCell));
            cell.setTextColor(Color.WHITE);
        }
    }

    /** Rings the day of the shown month and takes the ring off the day selected before. */
    public void markDayAsSelectedDay(Date date) {
        TextView cell = cellFor(date);
        if (selectedCell != null) {
            TextView old = selectedCell;
            selectedCell = null;
            int style = cellStyles[indexOf(old)];
            old.setBackground(style == NO_STYLE ? null : background(style, false));
        }
        if (cell != null) {
            selectedCell = cell;
            cell.setBackground(background(cellStyles[indexOf(cell)], true));
        }
    }

    private GradientDrawable background(int style, boolean selected) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(style == GREEN_CIRCLE ? GREEN : Color.TRANSPARENT);
        if (selected) {
            d.setStroke(dp(2), SELECTED_RING);
        }
        return d;
    }

    /** The cell of a date, or null when the date is not in the shown month. */
    private TextView cellFor(Date date) {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTime(date);
        if (c.get(Calendar.YEAR) != shownMonth.get(Calendar.YEAR)
                || c.get(Calendar.MONTH) != shownMonth.get(Calendar.MONTH)) {
            return null;
        }
        return dayCells[firstCell + c.get(Calendar.DAY_OF_MONTH) - 1];
    }

    private int indexOf(TextView cell) {
        for (int i = 0; i < dayCells.length; i++) {
            if (dayCells[i] == cell) {
                return i;
            }
        }
        return -1;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
