/*
 * Shows a confirmation sheet before an audio or video call is placed and works out how many
 * minutes that call may last. The factory packs the peer's price info, the caller's balance and
 * the call action into the arguments. On view creation, initVar turns these into a price, a minute
 * limit and a free-call flag. initView then fills the texts from those fields, so initVar must run
 * first. Tapping call either hands the limit to the action or, when the limit is zero, opens a
 * top-up prompt that posts a wallet event.
 */
package com.netease.nim.uikit.business.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import com.netease.nim.R
import com.netease.nim.uikit.business.event.NimGoEvent
import com.netease.nim.uikit.business.session.actions.AVChatAction
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import me.valmetor.base.base.BaseDialogFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.business.bean.UserInfo
import org.simple.eventbus.EventBus

class CallPreviewDialog : BaseDialogFragment<BasePresenter<*>>() {

    /**
     * Minutes passed to the action. It is 0 or less when the balance can't pay for one minute, and
     * Int.MAX_VALUE when the price is 0.
     */
    private var maxCallDuration = 0
    /**
     * True only when the free time for the chosen call type is non-zero.
     */
    private var freeCall =false
    private var price = 0
    private var balance: Int = 0
    private lateinit var avChatAction: AVChatAction
    private lateinit var avChatInfo: UserInfo.AVChatInfo

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_call_preview_layout,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        initVar()
        initView()
    }

    private fun initVar() {
        // The lateinit fields are read right after this block, so the arguments must carry all
        // three keys, as newInstance sets them.
        arguments?.run {
            balance = getInt("balance")
            avChatAction = getSerializable("avChatAction") as AVChatAction
            avChatInfo = getSerializable("avChatInfo") as UserInfo.AVChatInfo
        }
        // Any type other than AUDIO takes the video price and video free time.
        if (avChatAction.avChatType == AVChatType.AUDIO){
            price = avChatInfo.voicePrice
            if (avChatInfo.voiceFreeTime == 0){//无免费时长
                // Whole minutes the balance can pay for, rounded down: a balance of 25 at 10 per
                // minute gives 2. A balance below the price gives 0. A price of 0 costs nothing,
                // so the balance sets no limit.
                maxCallDuration = if (price > 0) balance / price else Int.MAX_VALUE
            }else{//有免费时长
                // With free time the limit is just its length, and the balance is not checked at
                // all.
                maxCallDuration = avChatInfo.voiceFreeTime
                freeCall = true
            }
        }else{
            price = avChatInfo.videoPrice
            if (avChatInfo.videoFreeTime == 0){//无免费时长
                maxCallDuration = if (price > 0) balance / price else Int.MAX_VALUE
            }else{//有免费时长
                maxCallDuration = avChatInfo.videoFreeTime
                freeCall = true
            }
        }
    }

    private fun initView() {
        if (avChatAction.avChatType == AVChatType.AUDIO){
            requireView().findViewById<AppCompatTextView>(R.id.tvTitle).text = "将向对方发起语音通话"
            requireView().findViewById<AppCompatTextView>(R.id.tvCall).text = "发起语音通话"
            // The price line shows the per-minute rate, or the free minutes when free time exists.
            requireView().findViewById<AppCompatTextView>(R.id.tvPrice).text = if (avChatInfo.voiceFreeTime == 0){
                "语音通话(" + price + "徒徒币/分钟)"
            }else{
                "首次可免费使用${avChatInfo.voiceFreeTime}分钟\n后续使用需消耗徒徒币"
            }
        }else{
            requireView().findViewById<AppCompatTextView>(R.id.tvTitle).text = "将向对方发起视频通话"
            requireView().findViewById<AppCompatTextView>(R.id.tvCall).text = "发起视频通话"
            requireView().findViewById<AppCompatTextView>(R.id.tvPrice).text = if (avChatInfo.videoFreeTime == 0){
                "视频通话(" + price + "徒徒币/分钟)"
            }else{
                "首次可免费使用${avChatInfo.videoFreeTime}分钟\n后续使用需消耗徒徒币"
            }
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvCall).setOnClickListener {
           // With a balance of 5 and a price of 10 the limit is 5 / 10 = 0, so the top-up prompt
           // opens instead of a call.
           if (maxCallDuration <= 0){
               showNoBalanceDialog()
           }else{
               avChatAction.onAVChatActionClick(maxCallDuration,freeCall)
           }
            // The preview closes in both branches; the prompt was already built on the activity
            // before this runs.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<AppCompatImageButton>(R.id.ibClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun showNoBalanceDialog() {
        // Cancel only closes the prompt. The top-up action posts a NimGoEvent under the wallet tag
        // for a subscriber to act on, then closes.
        QMUIDialog.MessageDialogBuilder(requireActivity())
            .setTitle("提示")
            .setMessage("您的徒徒币不足，请充值后再通话哦")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("去充值") { dialog, _ ->
                EventBus.getDefault().post(
                    NimGoEvent(
                        dialog.context,
                        1,
                        null
                    ),"nim_go_wallet_activity")
                dialog.dismiss()
            }
            .create().show()

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(avChatInfo: UserInfo.AVChatInfo, balance: Int, avChatAction: AVChatAction) =
            CallPreviewDialog().apply {
                arguments = Bundle().apply {
                    putInt("balance", balance)
                    putSerializable("avChatInfo", avChatInfo)
                    putSerializable("avChatAction", avChatAction)
                }
            }
    }
}
