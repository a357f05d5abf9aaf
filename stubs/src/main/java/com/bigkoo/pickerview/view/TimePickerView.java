// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview.view.TimePickerView), which the registry
// does not serve: wheels for year, month, day, hour, minute and second (those the type turns on),
// kept within the range; submit tells the OnTimeSelectListener the picked date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener timeSelectListener;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        this.timeSelectListener = pickerOptions.timeSelectListener;
        this.startDate = pickerOptions.startDate;
        this.endDate = pickerOptions.endDate;
        boolean[] type = pickerOptions.type;
        String[] labels = pickerOptions.labels;
        for (int i = 0; i < 6; i++) {
            final int field = i;
            wheels[i] = addWheel();
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            // A missing label gives no text in this stub; the library falls back to its own year,
            // month, day, hour, minute and second strings.
            String label = labels != null && labels[i] != null ? labels[i] : "";
            wheels[i].setFormatter(value -> (field == 1 ? value + 1 : value) + label);
        }
        // Both range dates are read here without a null check, unlike the library, which falls
        // back to a default year range.
        wheels[0].setMinValue(startDate.get(Calendar.YEAR));
        wheels[0].setMaxValue(endDate.get(Calendar.YEAR));
        setRange(1, 0, 11);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
        setDate(pickerOptions.date);
        NumberPicker.OnValueChangeListener dayFit = (p, o, n) -> fitDays();
        wheels[0].setOnValueChangedListener(dayFit);
        wheels[1].setOnValueChangedListener(dayFit);
    }

    private void setRange(int wheel, int min, int max) {
        wheels[wheel].setMinValue(min);
        wheels[wheel].setMaxValue(max);
    }

    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue(), 1);
        setRange(2, 1, month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Turns the wheels to the date (clamped to the range). */
    public void setDate(Calendar date) {
        Calendar shown = clamp(date == null ? Calendar.getInstance() : date);
        wheels[0].setValue(shown.get(Calendar.YEAR));
        wheels[1].setValue(shown.get(Calendar.MONTH));
        fitDays();
        for (int i = 2; i < 6; i++) wheels[i].setValue(shown.get(FIELDS[i]));
    }

    private Calendar clamp(Calendar date) {
        Calendar c = (Calendar) date.clone();
        if (c.before(startDate)) c = (Calendar) startDate.clone();
        if (c.after(endDate)) c = (Calendar) endDate.clone();
        return c;
    }

    @Override
    protected void returnData() {
        if (timeSelectListener == null) return;
        Calendar picked = Calendar.getInstance();
        picked.clear();
        for (int i = 0; i < 6; i++) {
            if (wheels[i].getVisibility() == View.VISIBLE || i < 3) picked.set(FIELDS[i], wheels[i].getValue());
        }
        timeSelectListener.onTimeSelect(clamp(picked).getTime(), btnSubmit);
    }
}
