// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview.view.OptionsPickerView), which the registry
// does not serve: one to three linked wheels (the second lists the children of the first's pick, the
// third those of the second's); submit tells the OnOptionsSelectListener the three positions.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener optionsSelectListener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        this.optionsSelectListener = pickerOptions.optionsSelectListener;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        // Changing the first wheel puts the second and third wheels back to their first item in
        // this stub. The library by default keeps their positions, clamped to the new lists.
        wheel1.setOnValueChangedListener((p, o, n) -> refresh(n, 0, 0));
        wheel2.setOnValueChangedListener((p, o, n) -> refresh(wheel1.getValue(), n, 0));
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items == null ? Collections.<T>emptyList() : options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheel2.setVisibility(options2Items == null ? android.view.View.GONE : android.view.View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? android.view.View.GONE : android.view.View.VISIBLE);
        refresh(0, 0, 0);
    }

    public void setSelectOptions(int option1) {
        refresh(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        refresh(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        refresh(option1, option2, option3);
    }

    private void refresh(int option1, int option2, int option3) {
        setItems(wheel1, labels(options1Items), option1);
        int o1 = wheel1.getValue();
        if (options2Items != null) {
            setItems(wheel2, labels(o1 < options2Items.size() ? options2Items.get(o1) : null), option2);
        }
        if (options3Items != null) {
            int o2 = wheel2.getValue();
            List<List<T>> children = o1 < options3Items.size() ? options3Items.get(o1) : null;
            setItems(wheel3, labels(children != null && o2 < children.size() ? children.get(o2) : null), option3);
        }
    }

    private static String[] labels(List<?> items) {
        if (items == null) return new String[0];
        String[] labels = new String[items.size()];
        // In this stub each label is String.valueOf(item), so a null item shows "null". The
        // library shows getPickerViewText() for an IPickerViewData item and toString() for other
        // items.
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        return labels;
    }

    @Override
    protected void returnData() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wheel1.getValue(), options2Items == null ? 0 : wheel2.getValue(),
                    options3Items == null ? 0 : wheel3.getValue(), btnSubmit);
        }
    }
}
