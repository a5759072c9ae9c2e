// Stand-in for AndroidPicker's DateTimePicker: a year-month-day hour:minute picker dialog built from Android's NumberPicker, see README.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：顶部“取消 / 确定”，下面年、月、日、时、分五个滚轮（24 小时制）。
 * 年从 setDateRangeStart 的年份起共 20 年，滚轮先停在 setDateRangeStart + setTimeRangeStart 给出的起始时刻。
 * 点“确定”时，早于起始时刻的选择按起始时刻算，日超出当月天数时按当月最后一天算；
 * 选中的值以两位数字符串（年为四位）交给监听，例如 "2024","05","09","14","30"。
 */
public class DateTimePicker {
    private static final int YEARS = 20;

    /**
     * 选中日期时间的监听。
     */
    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private boolean canceledOnTouchOutside = true;
    private int topPadding;
    private int textColor = 0xFF000000;
    private int titleTextColor = 0xFF000000;
    // NumberPicker 自己画选中分隔线，颜色无从设置，只记下
    private int dividerColor = 0xFF000000;
    private int cancelTextColor = 0xFF000000;
    private int submitTextColor = 0xFF000000;
    private int topLineColor = 0xFFDDDDDD;
    private int textSize = 16;
    private int startYear, startMonth, startDay, startHour, startMinute;
    private OnYearMonthDayTimePickListener listener;

    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    /**
     * @param mode 调用方传 3；这里总是年月日加 24 小时制时分
     */
    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        startYear = now.get(Calendar.YEAR);
        startMonth = now.get(Calendar.MONTH) + 1;
        startDay = now.get(Calendar.DAY_OF_MONTH);
        startHour = now.get(Calendar.HOUR_OF_DAY);
        startMinute = now.get(Calendar.MINUTE);
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    /**
     * @param textSize 滚轮文字大小(sp)
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * @param month 1-12
     */
    public void setDateRangeStart(int year, int month, int day) {
        this.startYear = year;
        this.startMonth = month;
        this.startDay = day;
    }

    public void setTimeRangeStart(int hour, int minute) {
        this.startHour = hour;
        this.startMinute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        // 顶部：取消、标题、确定
        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        TextView cancel = topText("取消", cancelTextColor, pad);
        TextView title = topText("", titleTextColor, pad);
        title.setGravity(Gravity.CENTER);
        TextView submit = topText("确定", submitTextColor, pad);
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(top);

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // 五个滚轮，各带单位
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(0, topPadding, 0, 0);
        yearPicker = wheel(wheels, "年");
        monthPicker = wheel(wheels, "月");
        dayPicker = wheel(wheels, "日");
        hourPicker = wheel(wheels, "时");
        minutePicker = wheel(wheels, "分");
        root.addView(wheels);

        yearPicker.setMaxValue(startYear + YEARS);
        yearPicker.setMinValue(startYear);
        yearPicker.setValue(startYear);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(startMonth);
        dayPicker.setMaxValue(31);
        dayPicker.setMinValue(1);
        dayPicker.setValue(startDay);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(startHour);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(startMinute);
        updateDayRange();

        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1,
                            hourPicker.getValue(), minutePicker.getValue());
                    picked.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(),
                            picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    Calendar start = Calendar.getInstance();
                    start.clear();
                    start.set(startYear, startMonth - 1, startDay, startHour, startMinute);
                    if (picked.before(start)) {
                        picked = start;
                    }
                    listener.onDateTimePicked(String.valueOf(picked.get(Calendar.YEAR)),
                            two(picked.get(Calendar.MONTH) + 1), two(picked.get(Calendar.DAY_OF_MONTH)),
                            two(picked.get(Calendar.HOUR_OF_DAY)), two(picked.get(Calendar.MINUTE)));
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * 日的上限跟着所选年月的天数走。
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private NumberPicker wheel(LinearLayout parent, String unit) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 100 ? two(value) : String.valueOf(value);
            }
        });
        // Below API 29 the wheel numbers keep NumberPicker's default color and size, so
        // setTextColor and setTextSize reach only the unit labels there; AndroidPicker's own
        // wheels apply both on any API level.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(textColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
        }
        parent.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(activity);
        label.setText(unit);
        label.setTextColor(textColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        label.setPadding(dp(2), 0, dp(6), 0);
        parent.addView(label);
        return picker;
    }

    private TextView topText(String text, int color, int pad) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
