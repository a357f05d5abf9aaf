/*
 * Drives the park walking and community screens: request methods call ParkModel, parse the JSON
 * reply with GsonKit and pass accepted results to view.updateView(getMessage(code, payload)),
 * while other methods start activities or show QMUI dialogs on view.rxContext. A reply counts only
 * when its code is 200; otherwise the server msg is toasted or nothing happens. One message code
 * can carry different payloads in different methods, such as 1 for the first user page and for
 * city parks. Shared state is the page field used by both paging methods and the process-wide set
 * signedInParks. Helpers parse "lng,lat" strings and compute centers, distances and map-app
 * coordinates.
 */
package com.umeng.pro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.utils.DistanceUtil
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.bean.UserBean
import com.elsanex.toyo.function.old.cpinvite.CpInviteActivity
import com.elsanex.toyo.function.old.tuodan.view.WelcomeSettingActivity
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.professor.bean.PayBean
import com.elsanex.toyo.function.selfwalking.bean.CityPark
import com.elsanex.toyo.function.selfwalking.bean.CityParksBean
import com.elsanex.toyo.function.selfwalking.bean.LoveParkBean
import com.elsanex.toyo.function.selfwalking.bean.SignInAvatarBean
import com.elsanex.toyo.function.selfwalking.bean.SignInListBean
import com.elsanex.toyo.function.selfwalking.bean.StatusInfo
import com.elsanex.toyo.function.selfwalking.bean.YuebuServiceBean
import com.elsanex.toyo.function.selfwalking.view.ParkDetailActivity
import com.elsanex.toyo.function.selfwalking.view.ParkListActivity
import com.elsanex.toyo.function.selfwalking.view.SingleTypeActActivity
import com.elsanex.toyo.function.selfwalking.view.TuodanClubActivity
import com.elsanex.toyo.function.selfwalking.view.YuebuCommunityActivity
import com.elsanex.toyo.function.selfwalking.view.moment.FriendMomentActivity
import com.elsanex.toyo.function.sport.view.OutdoorSportActivity
import com.elsanex.toyo.function.sport.view.TreasureHuntActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.business.pay.JPay
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.AppUtils
import me.valmetor.base.tools.json.GsonKit
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The view is kept so that callbacks can reach view.rxContext for dialogs and intents, and
 * view.updateView for results.
 */
class SelfWalkingPresenter(view: IView) :
    BasePresenter<ParkModel>(view) {

    /**
     * One-based page number shared by getYuebuCommunityUsers and getSignInList. A refresh in
     * either sets it to 1 and a non-refresh call in either raises it by one, so the two lists move
     * the same counter.
     */
    private var page = 1

    init {
        // Set once here, so every request method below works on the same ParkModel instance.
        model = ParkModel()
    }

    /**
     * 购买约步社群会员
     */
    private fun payYuebuService(parkId: String?, payType: String) {
        // payType goes to the server unchanged and also picks, further down, which payment SDK
        // receives the order; the pay dialog passes "zfb" or "wx".
        model.payCommunityVip(parkId, payType, object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                // The reply is parsed twice: first as BaseMessageBean for the outer code and msg,
                // then as PayBean for the order fields in data.
                val messageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                if (messageBean.code == "200") {
                    val payBean = GsonKit.jsonToBean(result, PayBean::class.java)
                    if (payBean.code == "200") {
                        val data = payBean.data
                        // A 200 reply whose data is null ends here with no toast and no view
                        // update.
                        if (data != null) {
                            // video_log equal to "1" skips the payment SDK and reports membership
                            // at once with code 4, the same code a successful payment sends.
                            if (data.video_log == "1") {
                                view.updateView(getMessage(4, ""))
                            } else {
                                // One listener serves both payment kinds; only success reaches the
                                // view, while cancel and error just show a toast.
                                val payListener = object : JPay.JPayListener {
                                    override fun onPayCancel() {
                                        ToastUtils.show("支付取消")
                                    }

                                    override fun onPayError(errorCode: Int, errorMsg: String?) {
                                        ToastUtils.show("支付失败！$errorMsg")
                                    }

                                    override fun onPaySuccess() {
                                        view.updateView(getMessage(4, ""))
                                    }
                                }
                                // Only "wx" goes to WeChat Pay with the six signed fields from
                                // data; any other payType, "zfb" included, goes to Alipay with
                                // orderInfo.
                                if (payType == "wx") {
                                    JPay.getIntance(view.rxContext).toWxPay(
                                        data.appid,
                                        data.partnerid,
                                        data.prepayid,
                                        data.noncestr,
                                        data.timestamp,
                                        data.sign,
                                        payListener
                                    )
                                } else {
                                    JPay.getIntance(view.rxContext)
                                        .toAliPay(data.orderInfo, payListener)
                                }
                            }
                        }
                    } else {
                        ToastUtils.show(payBean.msg!!)
                    }
                } else {
                    ToastUtils.show(messageBean.msg)
                }

            }
        })
    }

    /**
     * 退出社群
     */
    private fun exitYuebuCommunity(parkId: String) {
        // A 200 reply sends code 3 with an empty string; any other code toasts the server msg, and
        // a reply parsed as null is ignored.
        model.quitOneCommunity(parkId, object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                val messageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                if (messageBean != null) {
                    if (messageBean.code == "200") {
                        view.updateView(getMessage(3, ""))
                    } else {
                        ToastUtils.show(messageBean.msg)
                    }
                }
            }
        })
    }

    /**
     *退出约步群
     */
    private fun showExitYuebuCommunityDialog(parkId: String) {
        // Cancel uses ExitCancelListener, which only dismisses, so the quit request is sent from
        // the confirm button alone.
        QMUIDialog.MessageDialogBuilder(view.rxContext)
            .setTitle("提示")
            .setMessage("确认要退出约步社群吗？")
            .addAction("取消", ExitCancelListener)
            .addAction("确定", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    // The request starts before the dialog closes; its outcome arrives later
                    // through the callback in exitYuebuCommunity.
                    exitYuebuCommunity(parkId)
                    dialog.dismiss()
                }

            })
            .create().show()
    }


    /**
     * [title]说明 [content]内容
     */
    fun showTipDialog(title: String, content: String) {
        // Both buttons finish the current activity, so the screen that showed this dialog closes
        // whichever one is tapped.
        QMUIDialog.MessageDialogBuilder(view.rxContext)
            .setTitle(title)
            .setMessage(content)
            .addAction("关闭", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    view.rxContext.finish()
                }

            })
            .addAction("更改工作城市", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    // The profile opened is the signed-in user's own, taken from UserManager, not
                    // one chosen by the caller.
                    toPersonHomeInfoActivity(UserManager.get().uid)
                    view.rxContext.finish()
                }

            })
            .create().show()
    }


    /**
     * 去拖单俱乐会
     */
    fun toTuodanClubActivity() {
        startActivity(Intent(view.rxContext, TuodanClubActivity::class.java))
    }

    /**
     * 获取约步社群状态
     * [parkId]参数
     */
    fun getYuebuServiceStatus(parkId: String?) {
        // Code 0 is used only here in this presenter, carrying statusData on a 200 reply; other
        // codes toast msg and a null parse is ignored.
        model?.getOneCommunityInfo(parkId, object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                val yuebuServiceBean = GsonKit.jsonToBean(result, YuebuServiceBean::class.java)
                if (yuebuServiceBean != null) {
                    if (yuebuServiceBean.code == "200") {
                        view.updateView(getMessage(0, yuebuServiceBean.statusData))
                    } else {
                        ToastUtils.show(yuebuServiceBean.msg)
                    }
                }
            }
        })

    }

    /**
     * 打开约步的邀请页面
     * [parkId]参数
     */
    fun toInviteActivity(parkId: String) {
        // CpInviteActivity is reused with a fixed title, and the park id travels under "park_id".
        val intent = Intent(view.rxContext, CpInviteActivity::class.java)
        intent.putExtra("extra_title", "约步邀请")
        intent.putExtra("park_id", parkId)
        startActivity(intent)
    }


    /**
     * 打开个人主页
     * [uid]参数
     */
    fun toPersonHomeInfoActivity(uid: String) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", uid)
        startActivity(intent)
    }

    /**
     *打开约步社群
     */
    fun toYuebuCommunityActivity(parkId: String) {
        // The park id goes under "parkId", unlike the "park_id" key used for CpInviteActivity and
        // FriendMomentActivity.
        val intent = Intent(view.rxContext, YuebuCommunityActivity::class.java)
        intent.putExtra("parkId", parkId)
        startActivity(intent)
    }


    /**
     *打开约步社群筛选条件
     */
    private fun toYuebuCommunityFilterActivity() {
        val user = UserManager.get()
        // Nothing opens when accountVerify returns false; the same gate guards the sport, treasure
        // hunt, welcome and park filter screens.
        if (user.accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, LessFilterActivity::class.java)
            // Same screen as toParkFilterActivity, told apart only by businessType "OneCommunity"
            // versus "walk".
            intent.putExtra("businessType", "OneCommunity")
            startActivity(intent)
        }
    }

    /**
     * 取消签到
     */
    fun cancelSignIn(parkId: String) {
        // The cancel request goes through getParkLevel. On a 200 reply the local mark for this
        // user and park is dropped and code 5 carries the server msg; other codes show nothing.
        model.getParkLevel(parkId, object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                val messageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                if (messageBean.code == "200") {
                    // Removing a key that is absent changes nothing, so a park not signed in
                    // during this run still gets the code 5 update.
                    signedInParks.remove(signInKey(parkId))
                    view.updateView(getMessage(5, messageBean.msg))
                }
            }

        })
    }

    /**
     * 显示约步社群支付界面
     */
    fun showPayYuebuServiceDialog(parkId: String?, price: String) {
        // price is only shown in the message text; payYuebuService sends just the park id and pay
        // type.
        QMUIDialog.MessageDialogBuilder(view.rxContext)
            .setTitle("提示")
            .setMessage("加入约步社群需要支付 $price 元")
            .addAction("支付宝支付", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    // "zfb" is not "wx", so payYuebuService sends this order to Alipay.
                    payYuebuService(parkId, "zfb")
                    dialog.dismiss()
                }

            })
            .addAction("微信支付", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    // "wx" is the one value that selects WeChat Pay in payYuebuService.
                    payYuebuService(parkId, "wx")
                    dialog.dismiss()
                }

            })
            .create().show()
    }

    /**
     * 具体公园动态
     * [parkId]公园id [title]标题
     */
    fun toFriendMomentActivity(parkId: String, title: String) {
        // The park id goes under "park_id" and the screen title under "title".
        val intent = Intent(view.rxContext, FriendMomentActivity::class.java)
        intent.putExtra("park_id", parkId)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    /**
     * 单个活动
     */
    fun toSingleTypeActActivity(bundle: Bundle) {
        // Every extra comes from the caller's bundle; nothing is added here.
        val intent = Intent(view.rxContext, SingleTypeActActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * 打开户外运动页面
     * [parkId]公园id [coordinates]公园坐标
     */
    fun toSportActivity(parkId: String?, coordinates: ArrayList<String>?) {
        if (!UserManager.get().accountVerify(view.rxContext)) {
            return
        }
        val intent = Intent(view.rxContext, OutdoorSportActivity::class.java)
        // sport_type 1 and the park's raw coordinate strings are passed on; a null coordinates
        // list is stored as a null extra.
        intent.putExtra("sport_type", 1)
        intent.putExtra("sport_park_Id", parkId)
        intent.putStringArrayListExtra("sport_coordinates", coordinates)
        startActivity(intent)
    }

    /**
     * 打开寻宝页面
     * [parkId]公园id [coordinates]公园坐标 [businessType]业务类型
     */
    fun toTreasureHuntActivity(parkId: String?, coordinates: ArrayList<String>?, businessType: Int) {
        if (!UserManager.get().accountVerify(view.rxContext)) {
            return
        }
        val intent = Intent(view.rxContext, TreasureHuntActivity::class.java)
        // Key names differ from toSportActivity: "parkId" and "coordinates" here against
        // "sport_park_Id" and "sport_coordinates" there.
        intent.putExtra("businessType", businessType)
        intent.putExtra("parkId", parkId)
        intent.putStringArrayListExtra("coordinates", coordinates)
        startActivity(intent)
    }

    /**
     * 打开公园列表
     * [myLocation]当前位置 [cityParks]公园 [businessType]业务类型
     */
    fun toParkListActivity(myLocation: LatLng, cityParks: ArrayList<CityPark>, businessType: Int) {
        val intent = Intent(view.rxContext, ParkListActivity::class.java)
        intent.putExtra("businessType", businessType)
        intent.putExtra("my_latlng", myLocation)
        // putParcelableArrayListExtra needs an ArrayList of Parcelable items, which is why
        // cityParks is typed ArrayList<CityPark>.
        intent.putParcelableArrayListExtra("parks", cityParks)
        startActivity(intent)
    }


    /**
     * 欢迎约步
     */
    fun welcomeToyo(title: String, switchContent: String) {
        // Returns silently when accountVerify is false, like the other gated screens.
        if (UserManager.get().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, WelcomeSettingActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("switchContent", switchContent)
            startActivity(intent)
        }
    }

    /**
     *显示约步社群菜单
     */
    fun showYuebuCommunityMenu(posView: View, statusInfo: StatusInfo) {
        // The menu is 140 dp wide.
        val popup = QMUIPopups.popup(view.rxContext, QMUIDisplayHelper.dp2px(view.rxContext, 140))
        // Inflated without a parent, so the root layout params in the XML are not applied and the
        // popup's 140 dp width governs.
        val contentView = LayoutInflater.from(view.rxContext)
            .inflate(R.layout.pop_yuebu_comunity_menu, null)
        val tvIntro = contentView.findViewById<TextView>(R.id.tvIntro)
        val tvWelcome = contentView.findViewById<TextView>(R.id.tvWelcome)
        val tvFilter = contentView.findViewById<TextView>(R.id.tvFilter)
        val tvVisible = contentView.findViewById<TextView>(R.id.tvVisible)
        val tvExit = contentView.findViewById<TextView>(R.id.tvExit)

        // The label names what a tap will do: when isVisible is 1 it reads 隐身 and a tap sends 0,
        // otherwise it reads 显示 and a tap sends 1.
        if (statusInfo.isVisible == 1) {
            tvVisible.text = "隐身"
        } else {
            tvVisible.text = "显示"
        }
        // Each item starts its action first and then dismisses the popup; the page, dialog or
        // request it started goes on after the popup closes.
        tvIntro.setOnClickListener {
            openWebPage("约步社群说明", statusInfo.imgUrl)
            popup.dismiss()
        }
        tvWelcome.setOnClickListener {
            welcomeToyo("欢迎约步", "欢迎社群成员一起约步")
            popup.dismiss()
        }
        tvFilter.setOnClickListener {
            toYuebuCommunityFilterActivity()
            popup.dismiss()
        }
        tvVisible.setOnClickListener {
            if (statusInfo.isVisible == 1) {
                setYuebuCommunityVisible(statusInfo.parkId, 0)
            } else {
                setYuebuCommunityVisible(statusInfo.parkId, 1)
            }
            popup.dismiss()
        }
        tvExit.setOnClickListener {
            // Exit asks for confirmation; no quit request is sent until the dialog's confirm
            // button.
            showExitYuebuCommunityDialog(statusInfo.parkId)
            popup.dismiss()
        }
        popup.view(contentView).offsetYIfBottom(20).show(posView)
    }

    /**
     * 设置社群头像是否显示
     * [parkId]参数  [visible]是否显示
     */
    private fun setYuebuCommunityVisible(parkId: String, visible: Int) {
        // On a 200 reply the view gets code 5, the code cancelSignIn also sends, here with an
        // empty payload instead of a server message.
        model.getOneCommunityShow(parkId, visible, object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                val messageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                if (messageBean != null) {
                    if (messageBean.code == "200") {
                        view.updateView(getMessage(5, ""))
                    } else {
                        ToastUtils.show(messageBean.msg)
                    }
                }
            }
        })

    }

    /**
     *获取约步社群中的用户
     */
    fun getYuebuCommunityUsers(parkId: String?, isRefresh: Boolean) {
        // A refresh restarts at page 1; otherwise page grows before the request, so the first
        // load-more after a refresh asks for page 2.
        if (isRefresh) {
            page = 1
        } else {
            if (!isRefresh) page++
        }

        // page is read now, at request time, so a later call that changes the field does not alter
        // this request.
        model.getOneCommunityList(parkId, page, object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                val userBean = GsonKit.jsonToBean(result, UserBean::class.java)
                if (userBean != null) {
                    // UserBean.code is compared as the number 200, while the message beans in this
                    // class compare the string "200".
                    if (userBean.code == 200) {
                        // Code 1 for a refresh and code 2 for a further page, chosen by the
                        // isRefresh value captured when the request was made.
                        if (isRefresh) {
                            view.updateView(getMessage(1, userBean.users))
                        } else {
                            view.updateView(getMessage(2, userBean.users))
                        }

                    } else {
                        ToastUtils.show(userBean.msg)
                    }
                }

            }
        })
    }


    /**
     * 显示约步筛选项
     */
    fun toParkFilterActivity() {
        val user = UserManager.get()
        if (user.accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, LessFilterActivity::class.java)
            // businessType "walk" opens LessFilterActivity as the park filter, as opposed to the
            // community filter.
            intent.putExtra("businessType", "walk")
            startActivity(intent)
        }
    }

    /**
     *获取签到的用户头像
     */
    fun getSignInAvatars(parkId: String) {
        model.getPunchAvatar(parkId, object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                val signInAvatarBean = GsonKit.jsonToBean(result, SignInAvatarBean::class.java)
                // Only a 200 reply reaches the view, as code 2, the same code
                // getYuebuCommunityUsers uses for a further user page; other replies show nothing.
                if (signInAvatarBean.code == 200)
                    view.updateView(getMessage(2, signInAvatarBean.avatars))
            }
        })
    }

    /**
     * 显示打卡说明
     */
    fun showSignIntroDialog() {
        // The single button uses SignInIntroListener, which only dismisses.
        QMUIDialog.MessageDialogBuilder(view.rxContext)
            .setTitle("打卡说明")
            .setMessage("徒步进入公园绿色线条显示的范围之内，即为自动打卡，出现在徒步打卡列表中")
            .addAction("确定", SignInIntroListener)
            .create().show()
    }

    /**
     * 获取城市公园
     */
    fun getCityParks(cityName: String) {
        // On a 200 reply the parks go to the view as code 1; other codes show nothing.
        model?.getParkListByCity(cityName, object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                val cityParksBean = GsonKit.jsonToBean(result, CityParksBean::class.java)
                if (cityParksBean.code == "200") {
                    view.updateView(getMessage(1, cityParksBean.cityParks))
                }
            }
        })
    }

    /**
     * 获取脱单公园
     */
    fun getLovePark() {
        // On a 200 reply tuodanPark goes to the view as code 6, the only use of that code here;
        // other codes show nothing.
        model?.getDefaultPark(object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                val loveParkBean = GsonKit.jsonToBean(result, LoveParkBean::class.java)
                if (loveParkBean.code == "200") {
                    view.updateView(getMessage(6, loveParkBean.tuodanPark))
                }
            }
        })
    }

    /**
     * 打开公园详情界面
     * [cityPark]参数
     */
    fun toParkDetailActivity(cityPark: CityPark) {
        // CityPark travels as one extra under "city_park"; toParkListActivity also sends it in a
        // parcelable list, so it is Parcelable.
        val intent = Intent(view.rxContext, ParkDetailActivity::class.java)
        intent.putExtra("city_park", cityPark)
        startActivity(intent)
    }

    /**
     * 把String类型的坐标转换成latLng
     * [coordinateStr] 坐标
     *
     */
    fun coordinateStr2LatLng(coordinateStr: String?): LatLng? {
        // The string is stored as longitude first: "116.40,39.91" splits into ["116.40", "39.91"]
        // and gives LatLng(39.91, 116.40).
        val split = coordinateStr?.split(",")
        // Null input, or any split into other than two parts such as "1,2,3", returns null.
        if (split != null && split.size == 2) {
            val lat = split[1].toDouble()
            val lng = split[0].toDouble()
            return LatLng(lat, lng)
        }
        return null
    }

    /**
     * 获取公园的签到列表
     */
    fun getSignInList(parkId: String, type: String, refresh: Boolean) {
        // Paging shares the page field with getYuebuCommunityUsers: refresh sets 1, otherwise it
        // grows by one before the request.
        if (refresh) {
            page = 1
        } else {
            if (!refresh) page++
        }
        model.getPunchList(parkId, type, page, object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                val signInListBean = GsonKit.jsonToBean(result, SignInListBean::class.java)
                // Code 3 for a refresh and 4 for a further page; exitYuebuCommunity also sends 3
                // and payYuebuService sends 4.
                if (signInListBean.code == 200) {
                    if (refresh) {
                        view.updateView(getMessage(3, signInListBean.signInList))
                    } else {
                        view.updateView(getMessage(4, signInListBean.signInList))

                    }
                }
            }
        })
    }

    /**
     * 參與簽到
     * [parkId]參數
     */
    fun signInPark(parkId: String) {
        // The server message shows only on a 200 reply, which also marks the park signed in.
        model.getPunch(parkId, object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                // A non-200 reply shows nothing and leaves the mark unchanged.
                val messageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                if (messageBean.code == "200") {
                    // With uid "42" and park "7" the key is "42:7", so another user signed in on
                    // the same device does not see this mark.
                    signedInParks.add(signInKey(parkId))
                    ToastUtils.show(messageBean.msg)
                }
            }
        })
    }

    /** Whether this walker signed in to the park (walk/Punch answered 200) and has not cancelled. */
    fun isSignedIn(parkId: String): Boolean = signInKey(parkId) in signedInParks

    /** Key for signedInParks, scoped to the signed-in user. */
    private fun signInKey(parkId: String): String = "${UserManager.get().uid}:$parkId"

    /**
     * 获取公园的中心点
     */
    fun getCenterLatLng(parkLatLngs: ArrayList<LatLng>): LatLng {
        // The result is the center of the bounding box, not the mean: points (0,0), (0,1), (2,4)
        // give box 0 to 2 by 0 to 4 and center (1,2), while the mean would be about (0.67,1.67).
        val builder = LatLngBounds.Builder()
        for (latLng in parkLatLngs) {
            builder.include(latLng)
        }
        return builder.build().center
    }

    /**
     * 获取公园的所有坐标点
     */
    fun getParkLatLngs(cityPark: CityPark): ArrayList<LatLng> {
        // Entries that coordinateStr2LatLng returns as null are left out, so the list can be
        // shorter than coordinates; a null coordinates list gives an empty result.
        val parkLatLngs = ArrayList<LatLng>()
        val coordinates = cityPark.coordinates
        if (coordinates != null) {
            for (str in coordinates) {
                coordinateStr2LatLng(str)?.also {
                    parkLatLngs.add(it)

                }
            }
        }
        return parkLatLngs
    }

    /**
     * 计算两个点坐标之间的距离
     */
    fun getDistance(myLocation: LatLng, posLatLng: LatLng): String {
        // DistanceUtil returns metres; dividing by 1000 gives kilometres, the unit goToPark shows
        // in its message.
        val distance =
            DistanceUtil.getDistance(myLocation, posLatLng) / 1000
        // A negative result becomes "未知"; otherwise two decimals, so 1234.5 m gives 1.2345 and
        // then "1.23".
        return if (distance < 0) "未知" else String.format("%.2f", distance)
    }

    /**
     *导航到公园
     * [parkName] [distance] [posLatLng]
     */
    fun goToPark(parkName: String, distance: String, posLatLng: LatLng) {
        // Package names are checked in this order, and it also fixes the order in which routes are
        // launched below.
        val mapApps = arrayOf(
            "com.baidu.BaiduMap",
            "com.autonavi.minimap",
            "com.tencent.map"
        )
        // Installed apps are checked once, when the dialog is built, not when the button is
        // pressed.
        val installApp = arrayListOf<String>()
        for (str in mapApps) {
            if (AppUtils.isInstallApp(str)) {
                installApp.add(str)
            }
        }
        QMUIDialog.MessageDialogBuilder(view.rxContext)
            .setTitle("提示")
            .setMessage("当前距离该公园有 $distance 公里，是否导航前往？")
            .addAction("取消", NavCancelListener)
            .addAction("导航前往", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    // With no map app found, a toast replaces navigation and the dialog closes.
                    if (installApp.isEmpty()) {
                        ToastUtils.show("未检测到本机的地图应用，可自行前往")
                        dialog.dismiss()
                        return
                    }
                    // Every installed app in the list gets its own route intent, so with several
                    // map apps installed a single tap starts several of them in turn.
                    for (name in installApp) {
                        var intent: Intent
                        when (name) {
                            "com.tencent.map" -> {//腾讯地图
                                // Tencent and Amap get the point converted by BD2GCJ; Baidu
                                // receives posLatLng unchanged and is told bd09ll through
                                // coord_type.
                                val latLng = BD2GCJ(posLatLng)
                                intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                        "qqmap://map/routeplan?type=walk&to=$parkName" +
                                                "&tocoord=${latLng.latitude},${latLng.longitude}" +
                                                "&policy=0&referer=徒遇"
                                    )
                                )
                                startActivity(intent)
                            }
                            "com.baidu.BaiduMap" -> {//百度地图
                                intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                        "baidumap://map/direction?" +
                                                "destination=name:$parkName" +
                                                "|latlng:${posLatLng.latitude},${posLatLng.longitude}" +
                                                "&coord_type=bd09ll" +
                                                "&mode=walking&" +
                                                "sy=0&" +
                                                "src=徒遇"
                                    )
                                )
                                startActivity(intent)
                            }
                            "com.autonavi.minimap" -> {//高德地图
                                // Same conversion as the Tencent branch, passed as dlat and dlon.
                                val latLng = BD2GCJ(posLatLng)
                                intent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                        "androidamap://route?" +
                                                "sourceApplication=徒遇" +
                                                "&" +
                                                "dlat=${latLng.latitude}" +
                                                "&dlon=${latLng.longitude}" +
                                                "&dname=$parkName" +
                                                "&dev=0" +
                                                "&t=4"
                                    )
                                )
                                startActivity(intent)
                            }
                        }
                    }
                    // Dismissed only after all route intents have been started.
                    dialog.dismiss()
                }

            }).create().show()
    }

    /**
     * 百度坐标系转腾讯地图坐标系
     * [lng]参数
     */
    private fun BD2GCJ(lng: LatLng): LatLng {
        //将 bd-09 坐标转换成 gcj-02 坐标
        val x = lng.longitude - 0.0065
        val y = lng.latitude - 0.006
        // z is the length of the shifted point (x, y) taken as a vector, less a small term that
        // varies with sin of y.
        val z = sqrt(x * x + y * y) - 0.00002 * sin(y * Math.PI * 3000.0 / 180.0)
        // theta is the vector's angle from atan2(y, x), less a small term that varies with cos of
        // x.
        val theta = atan2(y, x) - 0.000003 * cos(x * Math.PI * 3000.0 / 180.0)
        // Back from polar form: z times sin theta gives latitude and z times cos theta longitude,
        // since y was taken from latitude above.
        val latitude = z * sin(theta)
        val longitude = z * cos(theta)
        return LatLng(latitude, longitude)
    }

    /**
     * 打开网页
     */
    fun openWebPage(title: String, url: String) {
        val intent = Intent(view.rxContext, WebPageActivity::class.java)
        // The URL goes under "extr_url", and the title under "extra_title", the same title key
        // toInviteActivity uses.
        intent.putExtra("extr_url", url)
        intent.putExtra("extra_title", title)
        startActivity(intent)
    }


    /**
     * Being in the companion object, the set is shared by every SelfWalkingPresenter in the
     * process and outlives a single screen, but nothing here saves it, so it empties when the
     * process ends.
     */
    companion object {
        /** Parks signed in to during this run of the app (the app kept this with the user). */
        private val signedInParks = mutableSetOf<String>()
    }
}
