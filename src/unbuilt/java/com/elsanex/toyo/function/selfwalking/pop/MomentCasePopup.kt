/*
 * Shows a sheet of actions for one moment: cancel, report, delete, shield and block. The backdrop,
 * cancel and report handlers are attached when the view is set, and report only shows a toast
 * before closing. bindData must run after that, because it adjusts which rows are visible and
 * attaches the delete, shield and block handlers, which call the supplied TrendsPresenter.
 */
package com.elsanex.toyo.function.selfwalking.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.selfwalking.presenter.TrendsPresenter
import me.valmetor.base.base.SimBaseCallBack
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationUtil

class MomentCasePopup(context: Context?, w: Int, h: Int) :
    BasePopupWindow(context, w, h) {
    private var contentView: View? = null
     private lateinit var userId:String
    private lateinit var targetId:String
    init {
        setContentView(R.layout.pop_moment_report)
    }


    override fun setContentView(contentView: View) {
        super.setContentView(contentView)
        this.contentView = contentView
        // A tap on the root view closes the sheet, while a tap on a child row goes to that row's
        // own listener.
        RxView.clicks(contentView).subscribe{
            dismiss()
        }
        RxView.clicks( contentView.findViewById(R.id.tv_cancel)).subscribe(
            {
                dismiss()
            }
        )
        //举报
        RxView.clicks( contentView.findViewById(R.id.llReport)).subscribe(
            {
                ToastUtils.show("已举报")
                dismiss()
            }
        )
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationUtil.getTranslateVerticalAnimation(0f, 1f, 350)
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationUtil.getTranslateVerticalAnimation(1f, 0f, 350)
    }

    /**
     * Returns null until a content view has been set; otherwise it returns the view with id
     * R.id.view.
     */
    override fun getClickToDismissView(): View? {
        return contentView?.findViewById(R.id.view)
    }


    ///动态设置数据再单独添加方法
    public fun bindData(parkId: String, id: String, isOwner: Boolean, uid: String, presenter:TrendsPresenter) {

        this.targetId = id

        this.userId = uid
        // If contentView is still null, none of the rows below gets a handler.
        contentView?.apply {
            // For the owner only delete is shown; when isOwner is false, visibility stays as the
            // layout defines it.
            if(isOwner){
                findViewById<View>(R.id.tvDel).visibility = View.VISIBLE
                findViewById<View>(R.id.llReport).visibility = View.GONE
                findViewById<View>(R.id.llShield).visibility = View.GONE
                findViewById<View>(R.id.llPullBlack).visibility = View.GONE

            }
            //删除
            RxView.clicks( findViewById(R.id.tvDel)).subscribe{
                // Closes right after sending the request instead of waiting for a result, unlike
                // shield and block below.
                presenter.delete(parkId,id)
                dismiss()
            }

            //屏蔽
            RxView.clicks( findViewById(R.id.llShield)).subscribe{
                // Closes only from onSuccess, so the sheet stays open if the callback never
                // reaches onSuccess.
                presenter.shield(parkId,id,object : SimBaseCallBack<Boolean>(){
                    override fun onSuccess() {
                        super.onSuccess()
                        dismiss()
                    }
                })
            }

            //拉黑
            RxView.clicks(findViewById(R.id.llPullBlack)).subscribe(
                {
                    // Blocks by the user id uid, not by the moment id.
                    presenter.pullBlack(uid,object : SimBaseCallBack<Boolean>(){
                        override fun onSuccess() {
                            super.onSuccess()
                            dismiss()
                        }
                    })
                }
            )
        }




    }






}
