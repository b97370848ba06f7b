// Stand-in for the MFCalendarView widget (with its five kinds of marked days), written for this
// project from its callers. Its views are built in code.
package com.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One month as a grid of days under a bar with the month's name and buttons to the previous and
 * next month. Days given to setEvents .. setEvents4 as "yyyy-MM-dd" are marked, each kind with its
 * own background colour; a day in several lists shows the first kind in that order. Today's
 * number is bold.
 */
public class MFCalendarView extends LinearLayout {

    /** Backgrounds of the five kinds: green, red, blue, orange, purple; all keep black text readable. */
    private static final int[] KIND_COLORS = {
            Color.rgb(165, 214, 167), Color.rgb(239, 154, 154), Color.rgb(144, 202, 249),
            Color.rgb(255, 204, 128), Color.rgb(206, 147, 216)
    };
    private static final int WEEKS = 6;

    @SuppressWarnings("unchecked")
    private final Set<String>[] marked = new Set[KIND_COLORS.length];
    private final Calendar shown = Calendar.getInstance();
    private final TextView title;
    private final TextView[] cells = new TextView[WEEKS * 7];
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private onMFCalendarViewListener listener;

    public MFCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < marked.length; i++) {
            marked[i] = new HashSet<String>();
        }
        shown.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button prev = new Button(context);
        prev.setText("<");
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        bar.addView(prev);
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(next);
        addView(bar);

        LinearLayout names = new LinearLayout(context);
        Calendar day = Calendar.getInstance();
        SimpleDateFormat nameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        for (int i = 0; i < 7; i++) {
            day.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY + i);
            names.addView(cell(context, nameFormat.format(day.getTime())), weight());
        }
        addView(names);

        for (int w = 0; w < WEEKS; w++) {
            LinearLayout row = new LinearLayout(context);
            for (int d = 0; d < 7; d++) {
                final TextView cell = cell(context, "");
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && cell.getTag() != null) {
                            listener.onDateChanged((String) cell.getTag());
                        }
                    }
                });
                cells[w * 7 + d] = cell;
                row.addView(cell, weight());
            }
            addView(row);
        }
        refresh();
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    private static LayoutParams weight() {
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(1, 1, 1, 1);
        return params;
    }

    public void setOnCalendarViewListener(onMFCalendarViewListener listener) {
        this.listener = listener;
    }

    public void setEvents(ArrayList<String> days) {
        mark(0, days);
    }

    public void setEvents1(ArrayList<String> days) {
        mark(1, days);
    }

    public void setEvents2(ArrayList<String> days) {
        mark(2, days);
    }

    public void setEvents3(ArrayList<String> days) {
        mark(3, days);
    }

    public void setEvents4(ArrayList<String> days) {
        mark(4, days);
    }

    /** Copies the days, leaving out nulls, since callers clear and refill their lists. */
    private void mark(int kind, List<String> days) {
        marked[kind].clear();
        if (days != null) {
            for (String day : days) {
                if (day != null) {
                    marked[kind].add(day.trim());
                }
            }
        }
        refresh();
    }

    private void moveMonth(int by) {
        shown.add(Calendar.MONTH, by);
        refresh();
        if (listener != null) {
            listener.onDisplayedMonthChanged(shown.get(Calendar.MONTH) + 1, shown.get(Calendar.YEAR),
                    new SimpleDateFormat("MMMM", Locale.getDefault()).format(shown.getTime()));
        }
    }

    /** Fills the grid for the shown month and colours the marked days. */
    private void refresh() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(shown.getTime()));
        String today = dayFormat.format(Calendar.getInstance().getTime());
        Calendar day = (Calendar) shown.clone();
        int first = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int length = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int number = i - first + 1;
            if (number < 1 || number > length) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setClickable(false);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, number);
            String date = dayFormat.format(day.getTime());
            cell.setText(String.valueOf(number));
            cell.setTag(date);
            cell.setTypeface(date.equals(today) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            int color = Color.WHITE;
            for (int kind = marked.length - 1; kind >= 0; kind--) {
                if (marked[kind].contains(date)) {
                    color = KIND_COLORS[kind];
                }
            }
            cell.setBackgroundColor(color);
            cell.setClickable(true);
        }
    }
}
