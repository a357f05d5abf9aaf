/*
 * Drives the gift and gift-bill screens. It asks GiftModel for data, parses the JSON reply with
 * GsonKit and passes results to the view through updateView with a numeric tag. It also opens the
 * bill and profile activities. The page counter is its only state and pages the bill list across
 * refresh and load-more calls.
 */
package com.umeng.pro

import android.content.Intent
import com.elsanex.toyo.common.bean.BaseBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.wallet.bean.BillBean
import com.elsanex.toyo.function.wallet.bean.MyGiftBean
import com.elsanex.toyo.function.wallet.view.GiftBillActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class GiftPresenter(view: IView) : BasePresenter<GiftModel>(view) {
    /**
     * Starts at 0, so a load-more before any refresh still asks for page 1.
     */
    private var page = 0

    init {
        model = GiftModel()
    }

    fun showIntroDialog() {
        QMUIDialog.MessageDialogBuilder(view.rxContext)
                .setTitle("礼物说明")
                .setMessage("收到的虚拟礼品可以兑换成徒徒币")
                .addAction("知道了") { dialog, _ -> dialog.dismiss() }
                .create().show()
    }

    fun getMyGift() {
        model.getGiftList(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                val bean = GsonKit.jsonToBean(result, MyGiftBean::class.java)
                // Only a "200" code reaches the view, under tag 1; any other code is dropped
                // without reaching the view.
                if (bean.code == "200") {
                    view.updateView(getMessage(1, bean.list))
                }
            }
        })
    }

    fun getGiftBill(billType: Int, isRefresh: Boolean) {
        // Refresh resets to page 1 and load-more advances first, so a refresh followed by two
        // load-mores requests pages 1, 2 and 3.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        model.getGiftLog(billType, page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, BillBean::class.java)
                if (bean.code == "200") {
                    // Tag 2 marks a refreshed first page and tag 3 a further page, so the view can
                    // tell which the list belongs to.
                    view.updateView(getMessage(if (isRefresh) {
                        2
                    } else {
                        3
                    }, bean.list))
                }
            }
        })
    }

    fun propWithdraw(rid: String) {
        model.giftToGold(rid, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                val bean = GsonKit.jsonToBean(result, BaseBean::class.java)
                if (bean.code == "200") {
                    // On success the server's msg, not a list, goes to the view under tag 4.
                    view.updateView(getMessage(4, bean.msg))
                }
            }
        })
    }

    fun toBillActivity(billType: Int, title: String) {
        val intent = Intent(view.rxContext, GiftBillActivity::class.java)
        intent.putExtra("bill_type", billType)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    fun toPersonHomeInfoActivity(uid: String) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", uid)
        startActivity(intent)
    }
}
