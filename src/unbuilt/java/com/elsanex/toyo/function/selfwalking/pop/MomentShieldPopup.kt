/*
 * Offers dislike, shield, report and cancel for one moment, with the same layout as
 * MomentMorePopup, but the data is supplied later. The View overload of setContentView wires the
 * buttons, and bindData stores the park id, item, position and presenter that the handlers read
 * only when tapped. So bindData must run before any dislike, shield or report tap, because those
 * fields stay unset until then.
 */
package com.elsanex.toyo.function.selfwalking.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.selfwalking.presenter.TrendsPresenter
import me.valmetor.base.base.SimBaseCallBack
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationUtil

class MomentShieldPopup(context: Context?, w: Int, h: Int) :
    BasePopupWindow(context, w, h) {

    private lateinit var trendsPresenter: TrendsPresenter
    private var contentView : View? = null
    private lateinit var circleItem : CircleItem
    /**
     * Nullable and starts at 0 until bindData stores a real position.
     */
    private var position : Int? = 0
    /**
     * Empty until bindData runs; passed as the first argument of dislike.
     */
    private var parkId : String = ""

    init {
        setContentView(R.layout.pop_moment_more)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationUtil.getTranslateVerticalAnimation(0f, 1f, 350)
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationUtil.getTranslateVerticalAnimation(1f, 0f, 350)
    }


    ///动态设置数据再单独添加方法
    public fun bindData(parkId: String, circleItem:CircleItem,position:Int,trendsPresenter:TrendsPresenter) {
       this.parkId = parkId
       this.circleItem = circleItem
       this.position = position
       this.trendsPresenter = trendsPresenter
    }


    /**
     * Returns null until a content view has been set; otherwise it returns the view with id
     * R.id.view.
     */
    override fun getClickToDismissView(): View? {
        return contentView?.findViewById(R.id.view)
    }

    override fun setContentView(contentView: View) {
        super.setContentView(contentView)
        this.contentView = contentView

        if(contentView == null) return
        RxView.clicks(contentView).subscribe{
            dismiss()
        }
        RxView.clicks( contentView.findViewById(R.id.tv_cancel)).subscribe(
            {
                dismiss()
            }
        )


        RxView.clicks( contentView.findViewById(R.id.tv_dislike)).subscribe(
            {
                 // The fields are read at tap time, so the values from the latest bindData call
                 // are used, and the sheet closes only from onSuccess.
                 trendsPresenter.dislike(parkId,"thread",circleItem,position,object : SimBaseCallBack<Boolean>(){
                     override fun onSuccess() {
                         super.onSuccess()
                        dismiss()
                     }
                 })

            }
        )


        RxView.clicks( contentView.findViewById(R.id.tv_shield)).subscribe(
            {
               trendsPresenter.shieldItem(circleItem,position,object : SimBaseCallBack<Boolean>(){
                   override fun onSuccess() {
                       super.onSuccess()
                     dismiss()
                   }
               })
            }
        )

        RxView.clicks( contentView.findViewById(R.id.tv_report)).subscribe(
            {
                // "friends" tags the report source, where MomentMorePopup uses "square".
                ReportPopup.show("friends",circleItem.user.id,circleItem.id,context)
                dismiss()
            }
        )
    }


}
