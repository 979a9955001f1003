/*
 * Shows a date or time picker inside selectLayout, chosen by the integer "type" extra, and passes
 * the picked value back to the caller through setResult. The type read in showSelectType is kept
 * in a field and read again when OK is tapped, so the result format always matches the picker that
 * was shown. OK returns a result shaped by the type and then finishes. The close text returns
 * RESULT_CANCELED.
 */
package com.gw.tsw.view.timedialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gw.tsw.R;

import java.util.Calendar;

public class TimeSelectDialog extends Activity{

    private String[] xiaoshuArr = new String[99];
    /**
     * Stays 0 until showSelectType reads the extra. With 0 or any unlisted value no picker is
     * added, and OK only finishes.
     */
    private int type = 0;
    private TextView closeImg;//取消
    private TextView okBtn;//确定
    private LinearLayout selectLayout;//时间容器
    private DatePicker datePicker;
    private TimePicker timePicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_input_dialog);
        // initViews must run before showSelectType, because each picker setup adds its view to
        // selectLayout.
        initViews();
        showXiaoshuArr();
        setEvent();
        showSelectType();
    }
    //小数点后两位数组
    private void showXiaoshuArr(){
        // Index i holds i + 1 padded to two digits: index 0 gives "01", index 8 gives "09" and
        // index 98 gives "99".
        for(int i = 0;i < xiaoshuArr.length;i ++){
            int number = i + 1;
            if(number < 10){
                xiaoshuArr[i] = "0" + number;
            }else{
                xiaoshuArr[i] = String.valueOf(number);
            }
        }
    }
    //显示选择类型 1、99:年月日 2:小时分钟 3:按传入日期初始化的年月日 其他:不显示
    private void showSelectType(){
        // A missing extra reads as 0, which falls into the default branch and shows no picker.
        type = getIntent().getIntExtra("type",0);
        // Only type 3 uses this string, as the picker's starting date.
        String maxDateStr = getIntent().getStringExtra("date");
        Log.w("qjq","type=" + type);
        switch (type){
            case 1:
                setDatePicker();
                break;
            case 2:
                setTimePicker();
                break;
            case 3:
                setDatePicker(maxDateStr);
                break;
            // Type 99 builds the same picker as type 1; only the result format on OK differs.
            case 99:
                setDatePicker();
                break;
            default:
                break;
        }
    }
    private void initViews(){
        okBtn = (TextView) findViewById(R.id.okBtn);
        closeImg = (TextView) findViewById(R.id.closeImg);
        selectLayout = (LinearLayout) findViewById(R.id.selectLayout);
    }
    private void setEvent(){
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type){
                    case 1:
                        int year = datePicker.getYear();
                        // DatePicker months are zero-based, so adding 1 turns a month of 2 into 3,
                        // which is padded to "03".
                        String month = getTwoNumber(datePicker.getMonth() + 1);
                        String day = getTwoNumber(datePicker.getDayOfMonth());
                        // For year Y, month 3 and day 7, the string is Y年03月07日.
                        String dataString = year + "年" + month + "月" + day + "日";
                        Intent resIntent = new Intent().putExtra("value",dataString);
                        setResult(RESULT_OK, resIntent);
                        break;
                    case 2:
                        // Hours come from a 24-hour picker, so 9 becomes "09" and 21 stays "21".
                        // The result has the form HH:mm.
                        String hour = getTwoNumber(timePicker.getCurrentHour());
                        String minute = getTwoNumber(timePicker.getCurrentMinute());
                        String timsString = hour + ":" + minute;
                        Intent resIntent2 = new Intent().putExtra("value",timsString);
                        setResult(RESULT_OK, resIntent2);
                        break;
                    case 3:
                        Intent resIntent3 = new Intent();
                        // Type 3 returns numbers rather than text: the year as it is, the month
                        // already shifted to 1–12, and the day of the month.
                        resIntent3.putExtra("year",datePicker.getYear());
                        resIntent3.putExtra("month",Integer.valueOf(datePicker.getMonth() + 1));
                        resIntent3.putExtra("day",Integer.valueOf(datePicker.getDayOfMonth()));
                        setResult(RESULT_OK, resIntent3);
                        break;
                    case 99:
                        int year2 = datePicker.getYear();
                        String month2 = getTwoNumber(datePicker.getMonth() + 1);
                        String day2 = getTwoNumber(datePicker.getDayOfMonth());
                        // Same values as type 1, joined with dashes instead, for example Y-03-07.
                        String dataString2 = year2 + "-" + month2 + "-" + day2;
                        Intent resIntent4 = new Intent().putExtra("value",dataString2);
                        setResult(RESULT_OK, resIntent4);
                        break;
                    default:
                        break;
                }
                // Runs for every type. For an unlisted type no result was set, so the caller gets
                // the Activity default, RESULT_CANCELED.
                finish();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
    //<editor-fold desc="日期选择">
    private void setDatePicker(){
        datePicker = new DatePicker(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        datePicker.setLayoutParams(layoutParams);

        // Hiding the calendar view leaves only the spinner fields, and blocking descendant focus
        // keeps those number fields from taking keyboard focus.
        datePicker.setCalendarViewShown(false);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        Calendar calendar= Calendar.getInstance();
        // The caller must supply a Calendar under "minCalendar", because its time is read directly
        // to set the lower bound.
        Calendar minDate = (Calendar) getIntent().getSerializableExtra("minCalendar");

        // The upper bound is the current moment, so future dates cannot be picked.
        datePicker.setMaxDate(calendar.getTime().getTime());
        datePicker.setMinDate(minDate.getTime().getTime());
        selectLayout.addView(datePicker);
    }

    /**
     *  按传入的日期（年-月-日）初始化日期选择，为空时为1990-01-01，最大值为当前日期
     * @param maxDateStr
     */
    private void setDatePicker(String maxDateStr){
        datePicker = new DatePicker(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        datePicker.setLayoutParams(layoutParams);

        datePicker.setCalendarViewShown(false);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        Calendar calendar= Calendar.getInstance();
        if(! TextUtils.isEmpty(maxDateStr)){
            // Expects three dash-separated integers. A month part of 7 becomes 6, because init
            // takes zero-based months.
            String[] dateStr = maxDateStr.split("-");
            int year = Integer.parseInt(dateStr[0]);
            int month = Integer.parseInt(dateStr[1]) - 1;
            int day = Integer.parseInt(dateStr[2]);
            datePicker.init(year,month,day,null);
        }else{
            datePicker.init(1990,0,1,null);
        }
        // Unlike the other overload, this one sets no minimum, so only the current date bounds the
        // range.
        datePicker.setMaxDate(calendar.getTime().getTime());
        selectLayout.addView(datePicker);
    }
    //</editor-fold>

    //<editor-fold desc="时间选择">
    private void setTimePicker(){
        timePicker = new TimePicker(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        timePicker.setLayoutParams(layoutParams);
        // 24-hour mode matches the HH:mm result built on OK, and the initial hour and minute are
        // set to the current time.
        timePicker.setIs24HourView(true);
        timePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        selectLayout.addView(timePicker);
        Calendar calendar = Calendar.getInstance();
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }
    //</editor-fold>


    private String getTwoNumber(int num)
    {
        // Pads single digits: 7 gives "07" and 12 gives "12".
        if (num < 10)
        {
            return "0" + num;
        }
        else
        {
            return num + "";
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 after finish removes the closing animation.
        overridePendingTransition(0, 0);
    }
}
