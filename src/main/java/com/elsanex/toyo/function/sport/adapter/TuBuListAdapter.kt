/*
 * Binds each hiker row: the avatar, nickname and distance, and a location field. The field is
 * enabled only when the row's uid equals the signed-in user's uid. Pressing the keyboard's Done
 * key in that field sends the trimmed text and the row's current adapter position to
 * onLocationChanged. The list starts empty and is filled by the screen.
 */
package com.elsanex.toyo.function.sport.adapter

import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.sport.bean.TuBuList
import com.umeng.pro.GlideImageLoader
import me.valmetor.base.tools.app.Utils

/**
 * The hikers of the 徒遇 list. Only the user's own row can edit its place: when its field is
 * confirmed, onLocationChanged gets the text and the row.
 */
class TuBuListAdapter(private val onLocationChanged: (String, Int) -> Unit) :
    BaseQuickAdapter<TuBuList, BaseViewHolder>(R.layout.item_tubu_list, arrayListOf()) {

    /**
     * One loader instance is shared by every row.
     */
    private val glideImageLoader = GlideImageLoader()

    override fun convert(helper: BaseViewHolder, item: TuBuList) {
        glideImageLoader.load(Utils.getApp(), item.avatar, helper.getView(R.id.ivAvatar))
        helper.setText(R.id.tvNickname, item.username)
            .setText(R.id.tvDistance, item.distance)
        val location = helper.getView<AppCompatEditText>(R.id.et_location)
        // Rebinding a row writes item.location back into the field, so text typed but not
        // confirmed is lost.
        location.setText(item.location)
        val isSelf = item.uid == UserManager.getInstance().uid
        location.isEnabled = isSelf
        // The listener is replaced on every bind, so a recycled view never keeps the previous
        // row's listener.
        location.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && isSelf) {
                // The position is read when Done is pressed, not at bind time. Text such as " park
                // " arrives as "park"; returning true consumes the action.
                onLocationChanged(view.text.toString().trim(), helper.adapterPosition)
                true
            } else false
        }
    }
}
