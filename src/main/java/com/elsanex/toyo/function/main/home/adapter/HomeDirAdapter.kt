/*
 * Binds DirBean menu entries to item_home_dir rows, showing each entry's name and logo image.
 * getItemCount stores the latest count in a field, and convert reads that field to choose the row
 * width. The width therefore depends on the count seen at the last getItemCount call.
 */
package com.elsanex.toyo.function.main.home.adapter

import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.home.bean.DirBean
import com.umeng.pro.GlideImageLoader
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.ArrayList

class HomeDirAdapter(datas:ArrayList<DirBean>): BaseQuickAdapter<DirBean,BaseViewHolder>(R.layout.item_home_dir,datas){
    private    val imageLoader = GlideImageLoader()
    private var itemCount = 0
    override fun convert(helper: BaseViewHolder, item: DirBean) {
        helper.setText(R.id.tv_dir_name,item.menu_name)
        imageLoader.load(mContext,item.menu_logo,helper.getView<ImageView>(R.id.iv_dir_logo))
        val llRoot: LinearLayoutCompat = helper.getView(R.id.llRoot)
        val layoutParams = llRoot.layoutParams
       // items are narrower when more than five are shown
       if(itemCount>5){
           layoutParams.width = AutoSizeUtils.dp2px(mContext,67f)
       }else{
           layoutParams.width = AutoSizeUtils.dp2px(mContext,75f)
       }
        // Reassigning the params makes the view apply the new width.
        llRoot.layoutParams = layoutParams
    }

    override fun getItemCount(): Int {
        // This is the only place itemCount changes.
        itemCount = super.getItemCount()
        return itemCount
    }
}
