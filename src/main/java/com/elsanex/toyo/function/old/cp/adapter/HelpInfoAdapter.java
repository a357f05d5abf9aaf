/*
 * Shows a single-layout list of helper entries, each row with the user's name, a time and an
 * avatar loaded through GlideImageLoader.
 */
package com.elsanex.toyo.function.old.cp.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elsanex.toyo.R;
import com.elsanex.toyo.function.old.cp.bean.CpHelperBean;
import com.umeng.pro.GlideImageLoader;

import java.util.List;

public class HelpInfoAdapter extends BaseQuickAdapter<CpHelperBean, BaseViewHolder> {
    private GlideImageLoader imageLoader = new GlideImageLoader();

    public HelpInfoAdapter(@Nullable List<CpHelperBean> data) {
        super(R.layout.help_list_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CpHelperBean item) {
        helper.setText(R.id.tv_name, item.getUsername());
        // The time goes into tv_bo, the view CpList2Adapter uses for an entry's message.
        helper.setText(R.id.tv_bo, item.getTime());
        ImageView iv = helper.getView(R.id.iv_head);
        imageLoader.displayImage(mContext, item.getAvatar(), iv);

    }
}
