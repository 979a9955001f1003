/*
 * Builder.create builds the dialog through setUp, fills the year wheel from MIN_YEAR to maxYear,
 * then fills months and days from the current wheel selections. The lower wheels depend on the
 * ones above: the month count is capped by maxMonth in maxYear, and the day count is the real
 * length of that month, capped by maxDay in the maximum month of the maximum year. The year and
 * month listeners rebuild the lower wheels, keeping old indices where they still exist. OK
 * dismisses and reports the date; the cancel button cancels and reports onCancel.
 */
package com.gw.tsw.view.timedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gw.tsw.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom dialog with three wheels: year, month, day. The dates after the maximum (today by
 * default) cannot be chosen. OK reports {year, month 1-12, day 1-31}.
 */
public class DatePickerDialog extends Dialog {

    private static final int MIN_YEAR = 1900;

    public interface OnDateSelectedListener {
        void onDateSelected(int[] dates);

        void onCancel();
    }

    public DatePickerDialog(Context context) {
        super(context);
    }

    /**
     * Lays out a picker dialog (this one or CityPickerDialog) at the bottom of the screen with
     * its title; its cancel button cancels it.
     */
    public static void setUp(final Dialog dialog, String title) {
        // Must come before setContentView; Android refuses window features once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_picker_dialog);
        Window window = dialog.getWindow();
        // The default window background is replaced by transparent so only the layout's own
        // drawing shows, and the window is pinned full width at the bottom.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.view_picker_title)).setText(title);
        dialog.findViewById(R.id.view_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(), unlike dismiss(), runs the OnCancelListener set in create, which is
                // how onCancel reaches the caller.
                dialog.cancel();
            }
        });
    }

    public static class Builder {

        private final Context context;
        private OnDateSelectedListener listener;
        /** Selections are zero-based: the year counted from year 1, month 0-11, day 0-30. */
        private int selectYear = -1;
        private int selectMonth;
        private int selectDay;
        /**
         * Defaults to today's values in the constructor.
         */
        private int maxYear;
        private int maxMonth = 12;
        private int maxDay = 31;

        private LoopView loopYear;
        private LoopView loopMonth;
        private LoopView loopDay;

        public Builder(Context context) {
            this.context = context;
            Calendar now = Calendar.getInstance();
            maxYear = now.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, so +1 matches the 1-12 range of maxMonth.
            maxMonth = now.get(Calendar.MONTH) + 1;
            maxDay = now.get(Calendar.DAY_OF_MONTH);
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** year - 1, so that 1990 is passed as 1989. */
        public Builder setSelectYear(int year) {
            selectYear = year;
            return this;
        }

        /** 0 for January. */
        public Builder setSelectMonth(int month) {
            selectMonth = month;
            return this;
        }

        /** 0 for the first day. */
        public Builder setSelectDay(int day) {
            selectDay = day;
            return this;
        }

        public Builder setMaxYear(int year) {
            maxYear = year;
            return this;
        }

        /** 1-12; applies in the maximum year only. */
        public Builder setMaxMonth(int month) {
            maxMonth = month;
            return this;
        }

        /** 1-31; applies in the maximum month of the maximum year only. */
        public Builder setMaxDay(int day) {
            maxDay = day;
            return this;
        }

        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context);
            setUp(dialog, "选择日期");
            // The three wheels come from the shared layout; they must be LoopViews or the casts
            // fail.
            loopYear = (LoopView) dialog.findViewById(R.id.view_picker_wheel1);
            loopMonth = (LoopView) dialog.findViewById(R.id.view_picker_wheel2);
            loopDay = (LoopView) dialog.findViewById(R.id.view_picker_wheel3);

            List<String> years = new ArrayList<>();
            for (int y = MIN_YEAR; y <= maxYear; y++) {
                years.add(y + "年");
            }
            loopYear.setItems(years);
            // Example: setSelectYear(1989) gives index 1989 + 1 - 1900 = 90, the entry for 1990.
            // Without a selection the last entry, maxYear, is chosen; an index out of range is
            // clamped by setInitPosition.
            int yearIndex = selectYear < 0 ? years.size() - 1 : selectYear + 1 - MIN_YEAR;
            loopYear.setInitPosition(yearIndex);
            // Months first: updateDays reads the month wheel's selection to count the days.
            updateMonths(selectMonth);
            updateDays(selectDay);

            loopYear.setListener(new LoopView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // setInitPosition notifies no listener, so the year listener rebuilds days
                    // itself; the old month and day indices are kept and clamped if the new lists
                    // are shorter.
                    updateMonths(loopMonth.getSelectedItem());
                    updateDays(loopDay.getSelectedItem());
                }
            });
            loopMonth.setListener(new LoopView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    updateDays(loopDay.getSelectedItem());
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            dialog.findViewById(R.id.view_picker_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() rather than cancel(), so the cancel listener does not also fire.
                    dialog.dismiss();
                    if (listener != null) {
                        // Wheel indices are 0-based; +1 gives month 1-12 and day 1-31.
                        listener.onDateSelected(new int[]{getYear(), loopMonth.getSelectedItem() + 1,
                                loopDay.getSelectedItem() + 1});
                    }
                }
            });
            return dialog;
        }

        private int getYear() {
            // Index 0 is MIN_YEAR.
            return MIN_YEAR + loopYear.getSelectedItem();
        }

        private void updateMonths(int selected) {
            // Example: maxYear with maxMonth 3 gives 3 months; any other year gives 12.
            int count = getYear() == maxYear ? maxMonth : 12;
            List<String> months = new ArrayList<>();
            for (int m = 1; m <= count; m++) {
                months.add((m < 10 ? "0" + m : String.valueOf(m)) + "月");
            }
            loopMonth.setItems(months);
            // setItems has already clamped the old position; this applies selected and clamps it
            // too, e.g. 10 becomes 2 when only 3 months exist.
            loopMonth.setInitPosition(selected);
        }

        private void updateDays(int selected) {
            int year = getYear();
            int month = loopMonth.getSelectedItem();
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time fields so the Calendar holds just the 1st of that
            // month.
            calendar.clear();
            // month is the 0-based wheel index, matching Calendar's month numbering.
            calendar.set(year, month, 1);
            // The real length of the month, e.g. 29 for index 1 in a leap year.
            int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // month + 1 converts back to 1-12 before comparing with maxMonth.
            if (year == maxYear && month + 1 == maxMonth) {
                count = Math.min(count, maxDay);
            }
            List<String> days = new ArrayList<>();
            for (int d = 1; d <= count; d++) {
                days.add((d < 10 ? "0" + d : String.valueOf(d)) + "日");
            }
            loopDay.setItems(days);
            loopDay.setInitPosition(selected);
        }
    }

}
