// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview.configure.PickerOptions), which the
// registry does not serve: the settings a builder collects for an OptionsPickerView or TimePickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public String textContentCancel;
    public String textContentConfirm;
    public String textContentTitle;
    public Integer textColorConfirm;
    public Integer textColorCancel;
    public boolean cancelable = true;
    /** Which time wheels show: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    /** The text after the value on each time wheel, in the order of type. */
    public String[] labels;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}
