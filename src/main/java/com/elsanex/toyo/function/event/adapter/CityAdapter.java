/*
 * Renders a list of city names into item_event_city rows. The row whose name equals the current
 * selection gets the primary color, and every other row gets a fixed hard-coded color.
 */
package com.elsanex.toyo.function.event.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elsanex.toyo.R;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String selectedCity = "";

    public CityAdapter(@Nullable List<String> data, String city) {
        super(R.layout.item_event_city, data);
        this.selectedCity = city;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_combo_key, item);
        // The comparison is called on the list element, so a null selectedCity matches no row.
        if(item.equals(selectedCity)){
            helper.setTextColor(R.id.tv_combo_key,mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            helper.setTextColor(R.id.tv_combo_key, Color.parseColor("#ff9c9c9c"));
        }
    }

    /**
     * Rebinds every row so the old highlight is cleared and the new one drawn. Without the notify,
     * the change would show only on rows bound again later.
     */
    public void setSelectedCity(String city){
        this.selectedCity = city;
        notifyDataSetChanged();
    }

}
