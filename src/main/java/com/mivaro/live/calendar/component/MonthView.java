/*
 * Paints one month and turns touches into day picks and month swipes. The shown year and month are
 * kept apart from the selected day, and the day marks sit in a map keyed by a packed date. The
 * static helpers firstDayOffset, daysInMonth, rowCount and dayAt define the grid once, and
 * onMeasure, onDraw and cellAt all use them. As a result, the height, the painted cells and the
 * hit testing agree for any month. Pixel sizes come from the theme in applyTheme and must be
 * recomputed whenever the theme changes.
 */
package com.mivaro.live.calendar.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.live.R;
import com.mivaro.live.calendar.model.DateInfo;
import com.mivaro.live.calendar.theme.CalendarTheme;
import com.mivaro.live.calendar.theme.DefaultCalendarTheme;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One month as a grid of seven columns, weeks starting on Sunday, under a row of week day labels.
 * Each day shows its number, the mark text of its DateInfo (the match count) under it and a dot
 * when the DateInfo's flag is 1. A tap on a day selects it and reports it; a horizontal fling
 * asks for the previous or next month. Months are 1 to 12 throughout.
 */
public class MonthView extends View {

    /**
     * Told after the tapped day has already been selected.
     */
    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day);
    }

    /** Told of a horizontal fling: -1 asks for the previous month, 1 for the next. */
    public interface OnMonthSwipeListener {
        void onMonthSwipe(int direction);
    }

    /**
     * Cells are numbered row * COLUMNS + column from the top-left, starting with the empty cells
     * before day 1.
     */
    public static final int COLUMNS = 7;

    /**
     * Replace it through setTheme, which recomputes the pixel sizes derived from it.
     */
    private CalendarTheme theme = new DefaultCalendarTheme();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final GestureDetector gestureDetector;
    /**
     * Drawn from the first label on, in the Sunday-first column order; with fewer than seven
     * labels the last columns stay blank.
     */
    private final String[] weekLabels;

    private int year;
    private int month;
    /**
     * The selection is kept with its own year and month so it survives paging and shows again on
     * returning to its month.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Cell highlighted between a touch down and its up or cancel; -1 means none.
     */
    private int pressedCell = -1;
    /**
     * Keyed by key(), so a lookup needs no DateInfo of its own.
     */
    private final Map<Integer, DateInfo> infos = new HashMap<>();

    private OnDateClickListener dateClickListener;
    private OnMonthSwipeListener monthSwipeListener;

    /**
     * Pixel heights of the label row and of each week row, set in applyTheme and used by
     * measuring, drawing and hit testing alike.
     */
    private float weekRowHeight;
    private float rowHeight;
    private float dayTextSize;
    private float subTextSize;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        weekLabels = context.getResources().getStringArray(R.array.calendar_week_labels);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while this view counts months from 1.
        month = today.get(Calendar.MONTH) + 1;
        // Sizes must exist before the first measure, so they are computed in the constructor.
        applyTheme();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes onTouchEvent claim the down event, so the view
                // receives the rest of the gesture.
                pressedCell = cellAt(e.getX(), e.getY());
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap above the grid or on an empty cell gives day 0 and is ignored.
                int day = dayAt(year, month, cellAt(e.getX(), e.getY()));
                if (day > 0) {
                    setSelectedDate(year, month, day);
                    if (dateClickListener != null) {
                        dateClickListener.onDateClick(year, month, day);
                    }
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // The move must be mostly horizontal and longer than 40 dp. A leftward fling asks
                // for the next month; for example dx -120 with dy 30 gives 1.
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > dp(40)) {
                    if (monthSwipeListener != null) {
                        monthSwipeListener.onMonthSwipe(dx < 0 ? 1 : -1);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setTheme(CalendarTheme theme) {
        this.theme = theme;
        applyTheme();
        requestLayout();
        invalidate();
    }

    public CalendarTheme getTheme() {
        return theme;
    }

    private void applyTheme() {
        // The theme's cell height is used as the day text size. Example: 16 dp with a spacing of 4
        // dp gives sub text 11.2 dp, a label row of 24 dp and a week row of 16 + 11.2 + 4 + 8 =
        // 39.2 dp.
        dayTextSize = dp(theme.getCellHeightDp());
        subTextSize = dayTextSize * 0.7f;
        weekRowHeight = dayTextSize + dp(theme.getCellSpacingDp()) * 2;
        rowHeight = dayTextSize + subTextSize + dp(4) + dp(theme.getCellSpacingDp()) * 2;
    }

    /** Shows this month (1 to 12). */
    public void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        // The press is dropped and a new layout requested because the new month can span a
        // different number of weeks.
        pressedCell = -1;
        requestLayout();
        invalidate();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /** Marks this day as selected; it shows only while its month is shown. Day 0 clears it. */
    public void setSelectedDate(int year, int month, int day) {
        // Stored regardless of the month shown; getSelectedDay filters by the shown month.
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        invalidate();
    }

    public int getSelectedDay() {
        return selectedYear == year && selectedMonth == month ? selectedDay : 0;
    }

    /** The marks of the days; a later entry for the same day replaces an earlier one. */
    public void setCalendarInfos(List<DateInfo> list) {
        infos.clear();
        if (list != null) {
            for (DateInfo info : list) {
                if (info != null) {
                    infos.put(key(info.year, info.month, info.day), info);
                }
            }
        }
        invalidate();
    }

    /** The mark of this day, or null. */
    public DateInfo getDateInfo(int year, int month, int day) {
        return infos.get(key(year, month, day));
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.dateClickListener = listener;
    }

    public void setOnMonthSwipeListener(OnMonthSwipeListener listener) {
        this.monthSwipeListener = listener;
    }

    // ---- month layout ----

    /** Empty cells before day 1: 0 when the month starts on a Sunday, 6 on a Saturday. */
    public static int firstDayOffset(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time and other fields so only the given date is set; month - 1
        // converts to Calendar's 0-based months.
        c.clear();
        c.set(year, month - 1, 1);
        // A month starting on a Wednesday gives DAY_OF_WEEK 4 minus SUNDAY 1, so 3 empty cells.
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // getActualMaximum gives 29 for a leap February and 28 otherwise.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weeks the month spans (4 to 6). */
    public static int rowCount(int year, int month) {
        // Ceiling division: an offset of 5 plus 31 days gives (36 + 6) / 7 = 6 weeks, and an
        // offset of 0 plus 28 days gives 4.
        return (firstDayOffset(year, month) + daysInMonth(year, month) + COLUMNS - 1) / COLUMNS;
    }

    /** The day shown in this cell (row * 7 + column), or 0 for a cell outside the month. */
    public static int dayAt(int year, int month, int cell) {
        if (cell < 0) {
            return 0;
        }
        // With an offset of 3, cells 0 to 2 give day 0 or less and so 0, and cell 3 gives day 1.
        int day = cell - firstDayOffset(year, month) + 1;
        return day >= 1 && day <= daysInMonth(year, month) ? day : 0;
    }

    /** The cell under this point, or -1 above the grid or outside it. */
    public int cellAt(float x, float y) {
        if (getWidth() <= 0 || y < weekRowHeight || x < 0 || x >= getWidth()) {
            return -1;
        }
        // Integer division of the distance below the label row gives the week.
        int row = (int) ((y - weekRowHeight) / rowHeight);
        if (row >= rowCount(year, month)) {
            return -1;
        }
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        // The column is clamped to 6 so rounding at the right edge never spills into the next row.
        return row * COLUMNS + Math.min(column, COLUMNS - 1);
    }

    private static int key(int year, int month, int day) {
        // Packs the date into one int: month 3 and day 7 add 307 to year * 10000. Keys stay
        // distinct while month and day are below 100.
        return year * 10000 + month * 100 + day;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- view ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Falls back to the screen width when the parent gives no width.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // Rounded up so the last row is not cut off; resolveSize still honours a fixed or maximum
        // height from the parent.
        int height = (int) Math.ceil(weekRowHeight + rowHeight * rowCount(year, month));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Any release clears the press highlight, whether or not the detector saw a tap.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressedCell = -1;
            invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLUMNS;
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(subTextSize);
        paint.setColor(theme.getWeekTextColor());
        for (int i = 0; i < COLUMNS && i < weekLabels.length; i++) {
            // Labels are centred in their column on the label row's middle.
            canvas.drawText(weekLabels[i], cellWidth * (i + 0.5f), centreBaseline(weekRowHeight / 2), paint);
        }
        paint.setColor(theme.getDividerColor());
        // A 1 px divider along the bottom of the label row.
        canvas.drawRect(0, weekRowHeight - 1, getWidth(), weekRowHeight, paint);

        Calendar today = Calendar.getInstance();
        // 0 when the shown month is not the current one, so no cell gets the today colour.
        int todayDay = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month
                ? today.get(Calendar.DAY_OF_MONTH) : 0;
        int selected = getSelectedDay();
        int cells = rowCount(year, month) * COLUMNS;
        float spacing = dp(theme.getCellSpacingDp());
        for (int cell = 0; cell < cells; cell++) {
            int day = dayAt(year, month, cell);
            // Cells before day 1 and after the last day are left blank.
            if (day == 0) {
                continue;
            }
            float cx = cellWidth * (cell % COLUMNS + 0.5f);
            float top = weekRowHeight + rowHeight * (cell / COLUMNS);
            float cy = top + rowHeight / 2;
            DateInfo info = infos.get(key(year, month, day));

            // The highlight is a square from the smaller of the cell's width and height, less a
            // quarter of the spacing; the radius is capped at half its side, so at most it becomes
            // a circle.
            float half = Math.min(cellWidth, rowHeight) / 2 - spacing / 4;
            rect.set(cx - half, cy - half, cx + half, cy + half);
            float radius = Math.min(dp(theme.getCornerRadiusDp()), half);
            if (day == selected) {
                paint.setColor(theme.getSelectedColor());
                // With a stroke width the selection is an outline, otherwise a filled square; the
                // style goes back to FILL so the text is drawn filled.
                if (theme.getStrokeWidth() > 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(theme.getStrokeWidth());
                }
                canvas.drawRoundRect(rect, radius, radius, paint);
                paint.setStyle(Paint.Style.FILL);
            } else if (cell == pressedCell) {
                paint.setColor(theme.getPressedColor());
                canvas.drawRoundRect(rect, radius, radius, paint);
            }

            float dayBaseline = top + spacing + dayTextSize * 0.9f;
            paint.setTextSize(dayTextSize);
            // Selected wins over today, which wins over the default colour.
            paint.setColor(day == selected ? theme.getSelectedTextColor()
                    : day == todayDay ? theme.getAccentColor() : theme.getDefaultTextColor());
            canvas.drawText(String.valueOf(day), cx, dayBaseline, paint);

            if (info != null && info.text != null && info.text.length() > 0) {
                paint.setTextSize(subTextSize);
                paint.setColor(day == selected ? theme.getSelectedBgTextColor() : theme.getSubTextColor());
                // The mark text sits 2 dp plus its own size below the day number's baseline.
                canvas.drawText(info.text, cx, dayBaseline + dp(2) + subTextSize, paint);
            }
            if (info != null && info.flag == 1) {
                float dot = dp(theme.getDotSizeDp()) / 2;
                paint.setColor(day == selected ? theme.getMarkTextColor() : theme.getMarkColor());
                // The dot sits to the upper right of the day number, its top at the cell top plus
                // the spacing.
                canvas.drawCircle(cx + dayTextSize * 0.8f, top + spacing + dot, dot, paint);
            }
        }
    }

    private float centreBaseline(float centreY) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs: an ascent of -28 and a descent of 7 move the baseline 10.5 px below the centre.
        return centreY - (fm.ascent + fm.descent) / 2;
    }
}
