/*
 * Binds a mixed list of CP entries to four row types. A new-match row pairs the current user's
 * avatar and nickname with the other person's, two plain CP types share one layout, and a text row
 * shows a header. Taps on avatars or the header's more button are reported as child clicks through
 * the base adapter rather than handled here.
 */
package com.elsanex.toyo.function.old.cp.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elsanex.toyo.R;
import com.elsanex.toyo.common.UserManager;
import com.elsanex.toyo.function.old.cp.bean.CpListBean;
import com.umeng.pro.GlideImageLoader;

import java.util.List;

import me.valmetor.base.tools.json.EmptyUtils;

public class CpList2Adapter extends BaseMultiItemQuickAdapter<CpListBean, BaseViewHolder> {
    private GlideImageLoader imageLoader = new GlideImageLoader();

    public CpList2Adapter(List<CpListBean> data) {
        super(data);
        // CP_VIEW and BX_CP_VIEW use the same layout and the same binding below.
        addItemType(CpListBean.CP_VIEW,R.layout.cp_list_item);
        addItemType(CpListBean.BX_CP_VIEW,R.layout.cp_list_item);
        addItemType(CpListBean.TEXT_VIEW,R.layout.text_item);
        addItemType(CpListBean.NEW_CP_VIEW,R.layout.cp_new_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CpListBean item) {
        // Item types outside the four registered ones are left unbound.
        switch (item.getItemType()){
            case CpListBean.NEW_CP_VIEW:
                // The second avatar and name come from the logged-in user, not from the item.
                imageLoader.displayImage(mContext, UserManager.Companion.getInstance().getUserInfo().getAvatar(), helper.getView(R.id.iv_head2));
                imageLoader.displayImage(mContext, item.getHead(), helper.getView(R.id.iv_head));
                // The button reads "约步牵手" only when the entry is driving and its type is
                // "cp_list"; otherwise it reads "匹配选择".
                helper.setText(R.id.tv_name,item.getName())
                        .setText(R.id.tv_bo,item.getMsg())
                        .setText(R.id.tv_name2,UserManager.Companion.getInstance().getUserInfo().getNickname())
                        .setText(R.id.tv_ht,item.getTime())
                        .setText(R.id.tv_cp_matching,isDriving(item)&&"cp_list".equals(item.getType())?"约步牵手":"匹配选择")
                        .addOnClickListener(R.id.iv_head)
                        .addOnClickListener(R.id.iv_head2);
                break;
            case CpListBean.BX_CP_VIEW:
            case CpListBean.CP_VIEW:
                helper.setText(R.id.tv_bo,item.getMsg())
                        .setText(R.id.tv_name,item.getName())
                        .addOnClickListener(R.id.iv_head)
                        .setText(R.id.tv_ht,item.getTime());
                ImageView iv = helper.getView(R.id.iv_head);
                imageLoader.displayImage(mContext, item.getHead(), iv);
                break;

            case CpListBean.TEXT_VIEW:
                helper.setText(R.id.text,item.getName())
                        .addOnClickListener(R.id.text_more);
                break;
        }
    }


    private boolean isPushable(CpListBean listBean) {
        return EmptyUtils.isNotEmpty(listBean.getStatus())&&
                EmptyUtils.isNotEmpty(listBean.getIs_push())&&
                EmptyUtils.isNotEmpty(listBean.getIs_driving())&&
                listBean.getStatus().equals("4") && listBean.getIs_driving().equals("1") && listBean.getIs_push().equals("0");
    }

    /**
     * True when status is "4" and is_driving is "1". is_push must also be non-empty, though its
     * value is not compared. The emptiness checks come first, so the equals calls never see null.
     */
    private boolean isDriving(CpListBean item) {
        return EmptyUtils.isNotEmpty(item.getStatus())&&
                EmptyUtils.isNotEmpty(item.getIs_push())&&
                EmptyUtils.isNotEmpty(item.getIs_driving())&&
                item.getStatus().equals("4") && item.getIs_driving().equals("1");
    }
}
