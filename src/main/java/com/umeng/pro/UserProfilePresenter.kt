/*
 * Backs a user profile screen: it loads profile data through the model and hands each part to the
 * view as numbered messages via view.updateView, and it opens pickers, popups, dialogs and edit
 * screens for single fields. Picked values come back to the view as code 70 events, while
 * setChangeInfo and the friends dialog queue edits in uploadMap. save() first uploads any picked
 * image through HttpOssManager, then posts the map with startUpload. Shared state links the calls:
 * getUserInfo fills personHomeInfo for startSelectHouse, the two result handlers set uploadImage
 * for save(), and parseProvinceJson fills the province lists before the location picker reads
 * them. The remaining methods send follow, invite, greet and match requests and react to the
 * server's "200" or "300" codes with toasts, EventBus posts or navigation.
 */
package com.umeng.pro

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseBean
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.bean.ProvinceModel
import com.elsanex.toyo.function.follow.bean.FollowBean
import com.elsanex.toyo.function.old.cp.bean.EventBean
import com.elsanex.toyo.function.old.cp.bean.SelectBean
import com.elsanex.toyo.function.old.cp.view.ValueSelectPopoup
import com.elsanex.toyo.function.old.meet.view.LeaveMessageActivity
import com.elsanex.toyo.function.person.bean.AddImageInfo
import com.elsanex.toyo.function.person.bean.ItemUserInfo
import com.elsanex.toyo.function.person.bean.PersonHomeInfo
import com.elsanex.toyo.function.person.bean.UserImageInfo
import com.elsanex.toyo.function.person.bean.UserTagInfo
import com.elsanex.toyo.function.person.view.AllImageActivity
import com.elsanex.toyo.function.person.view.EditContentActivity
import com.elsanex.toyo.function.person.pop.PersonPopup
import com.elsanex.toyo.function.person.view.ServiceIntroActivity
import com.elsanex.toyo.utils.PictureUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import java.util.Calendar
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.OtherUtil
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.base.tools.time.TimeUtil
import me.valmetor.umeng.R
import org.json.JSONObject
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Every view message goes through view.updateView(getMessage(code, payload)), so the integer codes
 * below are the contract with the view; the model is always a UserModel3 created in init.
 */
class UserProfilePresenter(view: IView) : BasePresenter<UserModel3>(view) {

    /**
     * Pending field edits, keyed by the server field name, such as "user_friends". A later edit to
     * the same key replaces the earlier value, and startUpload sends the whole map in one request.
     */
    private val uploadMap = HashMap<String, String>()
    /**
     * Last parsed result of getUserInfo. It stays null until a response parses, and while it is
     * null startSelectHouse builds an empty option list.
     */
    private var personHomeInfo: PersonHomeInfo? = null
    /**
     * Set by both onActivityResult variants, so the most recent pick from either one wins. A
     * non-empty value makes save() upload the file before posting the fields.
     */
    private var uploadImage: String? = null //待上传图片
    private var optionsPickerView: OptionsPickerView<String>? = null//(地点选择器)

    /**
     * provinceList, cityList and districtList are parallel. Index i of provinceList matches
     * cityList[i] and districtList[i], and districtList[i][j] holds the districts of city j of
     * that province.
     */
    private val provinceList = ArrayList<String>()
    private val cityList = ArrayList<List<String>>()
    private val districtList = ArrayList<List<List<String>>>()
    /**
     * Kept only so onDestroy can dismiss the last reward dialog that was shown.
     */
    private var rewardDialogFragment: RewardDialogFragment? = null


    init {
        model = UserModel3()
    }

    /**
     * An empty avatar leaves the "avatar" key out, so only the queued fields are sent. On "200"
     * the cached user is refreshed, code 80 is sent to the view, and the activity closes. Any
     * other code shows the server message. Network errors show the error message.
     */
    private fun startUpload(avatar: String) {
        // save() passes "" when no image was picked, so the request then carries only the queued
        // fields.
        if (EmptyUtils.isNotEmpty(avatar)) {
            uploadMap["avatar"] = avatar
        }
        model.editUserDetails(uploadMap,object: SimpleCallBack<String>() {
            override fun onError(ne: ApiException?) {
                ToastUtils.show(ne?.message ?: "保存失败")
            }

            override fun onSuccess(result: String) {
                val ret = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                when (ret?.code) {
                    "200" -> {
                        UserManager.getInstance().refreshUserInfo(true)
                        view.updateView(getMessage(80, ""))
                        view.rxContext.finish()
                    }
                    else -> {
                        ToastUtils.show(ret.msg)
                    }
                }
            }

        })
    }


    @Subscriber(tag = "person_update")
    @JvmOverloads fun getUserInfo(isMine: String?, isFromCommunity: Boolean = false) {
        model.getUserDetails( isFromCommunity,isMine, object : SimpleCallBack<String>() {
            override fun onSuccess(result: String) {
                // If the body does not parse as PersonHomeInfo, it is read again as raw JSON. A
                // body such as {"code":"444","msg":"..."} is sent to the view as code 444 with
                // that msg, and the method stops there.
                personHomeInfo = GsonKit.jsonToBean(result, PersonHomeInfo::class.java)
                if (personHomeInfo == null) {
                    val jsonObject = JSONObject(result)
                    if (jsonObject.has("code")) {
                        val code = jsonObject["code"] as String
                        val msg = jsonObject["msg"] as String
                        if ("444" == code) {
                            view.updateView(getMessage(444, msg))
                            return
                        }
                    }
                }
                // A successful parse sends seven messages in a fixed order: 10 user info, 11
                // received rewards, 12 received gifts, 20 tags, 30 images, then 40 with the select
                // map and the user info serialised into its json field, and finally 50 with the
                // value 1.
                personHomeInfo?.apply {
                    view.updateView(getMessage(10, data.userinfo))
                    view.updateView(getMessage(11, data.receivedRewardBean))
                    view.updateView(getMessage(12, data.receivedGiftBean))
                    view.updateView(getMessage(20, data.tag))
                    view.updateView(getMessage(30, data.images))
                    view.updateView(getMessage(40, data.select).apply {
                        json = GsonKit.objectToJson(data.userinfo)
                    })
                    view.updateView(getMessage(50, 1))
                }

            }

            // Network errors are dropped, so the view gets no message at all.
            override fun onError(ne: ApiException?) {

            }
        })
    }

    /**
     * Opens the shared text editor with the current appearance text and the field key
     * "user_outward". startChangeName uses the same extra keys.
     */
    fun startEditOutWord(user_outward: String) {
        Intent(view.rxContext, EditContentActivity::class.java).let {
            it.putExtra("extra_title", "外貌描述")
            it.putExtra("extra_event_info", user_outward)
            it.putExtra("extra_event_type", "user_outward")
            startActivity(it)
        }
    }

    /**
     * SendGreetCallBack shows a toast only on "200"; every other code is silent.
     */
    fun toGreet(opId: String) {
        model.greetWalker(opId,SendGreetCallBack())
    }

    /**
     * dismissAllowingStateLoss still works after the host activity has saved its state, which can
     * be the case during teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        rewardDialogFragment?.dismissAllowingStateLoss()
    }

    /**
     * True when an image is waiting to be uploaded or at least one field is queued. save() uses
     * this to decide between uploading and simply finishing.
     */
    private fun checkHasChange(): Boolean {
       return EmptyUtils.isNotEmpty(uploadImage) || (!uploadMap.isEmpty())
    }

    /**
     * Parses the bundled province JSON only once per presenter, which stops each new location
     * picker from appending duplicate entries. The TypeToken keeps the generic element type so
     * that Gson builds ProvinceModel objects.
     */
    private fun parseProvinceJson() {
        if (provinceList.isNotEmpty() && cityList.isNotEmpty() && districtList.isNotEmpty()) {
            return
        }
        val json = OtherUtil.getJson(OtherUtil.PROVINCE_FILE_NAME)
        val listType = object : TypeToken<List<ProvinceModel>>() {}.type
        val list = Gson().fromJson<Any>(json, listType) as List<ProvinceModel>?
        list?.apply {
            for (model in this) {
                val cities = model.city
                // A province without a city list is skipped, so the provinces after it are still
                // read and the lists stay aligned.
                if (null == cities) continue
                // Each kept province adds exactly one entry to each of the three lists, so their
                // indexes stay in step.
                provinceList.add(model.name)
                val cityNames = ArrayList<String>()
                val areas = ArrayList<List<String>>()
                for (city in cities) {
                    cityNames.add(city.name)
                    if (null == city.district) return
                    val districtNames = ArrayList(city.district)
                    areas.add(districtNames)
                }
                cityList.add(cityNames)
                districtList.add(areas)
            }
        }
    }

    private fun toYuebuServiceActivity() {
        startActivity(Intent(view.rxContext, ServiceIntroActivity::class.java))
    }

    /**
     * There are three paths. With a pending image, the file is uploaded and the returned string
     * becomes the avatar. With only field edits, the request is posted without an avatar. With
     * nothing changed, the activity just closes.
     */
    fun save() {
        if (checkHasChange()) {
            if (EmptyUtils.isNotEmpty(uploadImage)) {
                HttpOssManager.uploadFile(view.rxContext, uploadImage!!, object : SimBaseCallBack<String>() {
                    override fun onSuccess(result: String) {
                        super.onSuccess(result)
                        startUpload(result)
                    }
                })
            } else {
                startUpload("")
            }
        } else {
            view.rxContext.finish()
        }
    }

    /**
     * Option texts come from the "about_house" list in the select map of the last loaded profile.
     * The popup is always given position 0.
     */
    fun startSelectHouse() {
        val selectBeans =  ArrayList<SelectBean>()
        val s = personHomeInfo?.data?.select?.get("about_house")
        // map is used only for its side effect of filling selectBeans, and its result is
        // discarded.
        s?.map {
            selectBeans.add(SelectBean(it))
        }
        val popup = ValueSelectPopoup(view.rxContext,"about_house",0,selectBeans)
        popup.showPopupWindow()
    }

    /**
     * "继续关注" only closes the dialog. "不关注" sends the same attention request as followUser, and the
     * response code then picks the toast shown.
     */
    fun showUnfollowTipDialog(opId:String){
        QMUIDialog.MessageDialogBuilder(view.rxContext)
            .setTitle("提示")
            .setMessage("确定不再关注TA了吗？" as CharSequence)
            .addAction("继续关注", QMUIFollowCancelClickListener)
            .addAction("不关注", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    followUser(opId)
                    dialog.dismiss()
                }
            })
            .create()
            .show()
        
    }

    /**
     * can_be_empty set to false tells the editor that the nickname may not be left blank.
     */
    fun startChangeName(username:String?) {
        val intent = Intent(view.rxContext, EditContentActivity::class.java)
        intent.putExtra("extra_title", "修改昵称")
        intent.putExtra("extra_event_info", username)
        intent.putExtra("extra_event_type", "user_name")
        intent.putExtra("can_be_empty",false)
        startActivity(intent)
    }

    /**
     * The target user's id travels under the "extra_event_menu_id" key, and their name becomes the
     * screen title.
     */
    fun showLeaveMessage(userId: String,userName:String) {
        val intent = Intent(view.rxContext, LeaveMessageActivity::class.java)
        intent.putExtra("extra_event_menu_id", userId)
        intent.putExtra("extra_title", userName)
        startActivity(intent)
    }

    /**
     * On "200" it posts two events with empty payloads, tagged "match_recommend_remove_user" and
     * "match_update_list", so that subscribers refresh, and then goes back. Any other code shows
     * the server message.
     */
    fun matchDislike(uid: String) {
        model.refuseCpDraw(uid,object : EasyCallBack<String?>() {
            override fun onSuccess(data: String?) {
                val messageBean = GsonKit.jsonToBean(data, BaseMessageBean::class.java)
                when (messageBean.code) {
                    "200" -> {
                        ToastUtils.show("不喜欢TA")
                        EventBus.getDefault().post("", "match_recommend_remove_user")
                        EventBus.getDefault().post("", "match_update_list")
                        view.rxContext.onBackPressed()
                    }
                    else -> {
                        ToastUtils.show(messageBean.msg)
                    }
                }
            }
        })
    }

    /**
     * "取消" only closes the dialog, while "发送邀请" calls inviteFollow with the same opId.
     */
    fun showInvitefollowTipDialog(opId:String){
        QMUIDialog.MessageDialogBuilder(view.rxContext)
            .setTitle("提示").setMessage("已关注对方，是否邀请对方关注你？" as CharSequence)
            .addAction("取消", UnfollowCancelClickListener)
            .addAction("发送邀请", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    inviteFollow(opId)
                    dialog.dismiss()
            }
            })
            .create()
            .show()
    }

    /**
     * Builds one option per entry in the item's valueList. The popup receives the item's type and
     * list position so the chosen value can be tied back to the right row.
     */
    private fun startToSelect(position: Int,itemUserInfo: ItemUserInfo) {
        val selectBeans =  ArrayList<SelectBean>()
        itemUserInfo.valueList.map {
            selectBeans.add(SelectBean(it))
        }
        val popup = ValueSelectPopoup(view.rxContext,itemUserInfo.type,position,selectBeans)
        popup.showPopupWindow()
    }

    fun inviteFollow(opId: String) {
        model.inviteAttention(opId,InviteCallBack())
    }



    /**
     * A nested class rather than an inner one, so it holds no reference to the presenter. On "200"
     * the server message is replaced by a fixed text, so the toast shows either that text or the
     * server's own message.
     */
    class InviteCallBack : EasyCallBack<String?>() {
        override fun onSuccess(result: String?) {
            super.onSuccess(result)
            val messageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
            messageBean?.apply {
                if ("200" == code){
                    msg = "已发出邀请"
                }
                ToastUtils.show(msg)
            }

        }
    }

    /**
     * Stateless singleton listeners like this one can be shared by every dialog they are added to.
     */
    private object UnfollowCancelClickListener :
        QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }
    /**
     * Maps a field key to its display label. For one's own profile the first six keys get a "*"
     * prefix and the last four get a leading space. For example, ("user_birthday", true) gives
     * "*生日", ("user_height", true) gives " 身高", and ("user_height", false) gives "身高". An unknown
     * or null key returns null in both modes.
     */
    fun getNameByKey(key: String?, mine: Boolean): String? {
        if (mine){
            when(key){
                "user_sex" -> {
                  return "*性别"
                }
                "user_birthday" ->{
                    return "*生日"
                }
                "user_native_city" -> {
                    return "*籍贯"
                }
                "user_marry" -> {
                    return "*情感状态"
                }
                "user_city" -> {
                    return "*工作城市"
                }
                "occupation" -> {
                    return "*职业"
                }
                "user_height" -> {
                    return " 身高"
                }
                "user_nation" -> {
                    return " 民族"
                }
                "user_education" -> {
                    return " 学历"
                }
                "user_salary" -> {
                    return " 月薪"
                }
                else -> return null
            }

        }else{
            when(key){
                "user_sex" -> {
                    return "性别"
                }
                "user_birthday" ->{
                    return "生日"
                }
                "user_native_city" -> {
                    return "籍贯"
                }
                "user_marry" -> {
                    return "情感状态"
                }
                "user_city" -> {
                    return "工作城市"
                }
                "occupation" -> {
                    return "职业"
                }
                "user_height" -> {
                    return "身高"
                }
                "user_nation" -> {
                    return "民族"
                }
                "user_education" -> {
                    return "学历"
                }
                "user_salary" -> {
                    return "月薪"
                }
                else -> return null
            }
        }
    }

    /**
     * Works like matchDislike, but on "200" it closes the activity with finish() instead of going
     * back.
     */
    fun matchAlternate(uid: String) {
       model.requestCpDrawOptional(uid, object : EasyCallBack<String?>() {
           override fun onSuccess(data: String?) {
               super.onSuccess(data)
               val messageBean = GsonKit.jsonToBean(data, BaseMessageBean::class.java)
               when (messageBean.code) {
                   "200" -> {
                       ToastUtils.show("已加入备选")
                       EventBus.getDefault().post("", "match_recommend_remove_user")
                       EventBus.getDefault().post("", "match_update_list")
                       view.rxContext.finish()
                   }
                   else -> {
                       ToastUtils.show(messageBean.msg)
                   }
               }
           }
       })
    }

    /**
     * Identical to onActivityResult except for the view code, 90 here and 60 there. Both write
     * uploadImage, so whichever ran last decides what save() uploads. Only the first selected
     * media item is used.
     */
    fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {

        if (resultCode == RESULT_OK) {
            PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<MutableList<LocalMedia>>>() {
                override fun onSuccess(result: BaseMessage<MutableList<LocalMedia>>) {
                    super.onSuccess(result)
                    result.apply {
                        val selectList = obj as ArrayList<LocalMedia>
                        if (selectList.size > 0) {
                            uploadImage = PictureUtils.getBestPath(selectList[0])
                            view.updateView(getMessage(90, uploadImage))
                        }
                    }

                }
            })
        }
    }

    /**
     * Unlike the other editors, this passes a Boolean under "extra_event_type".
     */
    fun startEditImage(data:String,isMine:Boolean) {
        val intent = Intent(view.rxContext, AllImageActivity::class.java)
        intent.putExtra("extra_title", "个人相册")
        intent.putExtra("extra_event_info", data)
        intent.putExtra("extra_event_type", isMine)
        startActivity(intent)
    }
    /**
     * On "200" it opens a peer-to-peer chat with the account "toyu_" followed by uid. On "300" it
     * shows the message and opens ServiceIntroActivity at once, whereas matchGreet waits first.
     */
    fun matchSendMsg(uid: String) {
       model.whisperCpDraw(uid ,object : EasyCallBack<String?>() {
           override fun onSuccess(data: String?) {
               val messageBean = GsonKit.jsonToBean(data, BaseMessageBean::class.java)
               messageBean?.apply {
                   when (code) {
                       "200" -> {
                           NimUIKit.startP2PSession(view.rxContext, "toyu_$uid")

                       }
                       "300" -> {
                           ToastUtils.show(msg)
                           toYuebuServiceActivity()
                       }
                       else -> {
                           ToastUtils.show(msg)
                       }
                   }
               }
           }
       })
    }

    /**
     * Sends code 20, the same code getUserInfo uses for tags, so the view refreshes only the tag
     * section.
     */
    fun getUserTag() {
        model.getUserTagArray(object : SimpleCallBack<String>() {
            override fun onError(ne: ApiException?) {

            }

            override fun onSuccess(result: String?) {
                if (result != null) {
                    val userTagInfo = GsonKit.jsonToBean(result, UserTagInfo::class.java)
                    userTagInfo?.apply {
                        view.updateView(getMessage(20, data.tag))
                    }
                }

            }
        })
    }

    /**
     * FollowBean's code is compared as a number, unlike the string codes elsewhere. 200 shows the
     * followed toast and 400 the unfollowed toast, and both send code 13 with the new
     * followStatus. Any other code shows msg.
     */
    fun followUser(opId: String) {
        model.attention(opId,object : EasyCallBack<String?>() {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                val bean = GsonKit.jsonToBean(data, FollowBean::class.java)
                bean?.apply {
                    when (code) {
                        200, 400 -> {
                            if (code == 200) {
                                ToastUtils.show("已关注TA")
                            } else {
                                ToastUtils.show("已取消关注")
                            }
                            view.updateView(getMessage(13,result.followStatus))
                        }
                        else -> {
                            ToastUtils.show(msg)
                        }
                    }
                }

            }
        })
    }

    /**
     * Height, native city, work city and birthday get dedicated pickers. Every other type falls
     * back to a popup of the item's own valueList.
     */
    fun startSelect(itemUserInfo: ItemUserInfo, position: Int) {
        when(itemUserInfo.type) {
            "user_height" -> {
               showHeightSelect(position,itemUserInfo)
            }
            "user_native_city" -> {  //用户籍贯
               showLocationPicker("选择籍贯",position,"user_native_city")
            }
            "user_city" -> {  //用户工作城市
                showLocationPicker("选择工作城市",position,"user_city")
            }
            "user_birthday" -> {   //用户生日
                showBirthdayPicker(itemUserInfo.content,position)
            }
            else -> {
                startToSelect(position,itemUserInfo)
            }
        }

    }

    /**
     * The range 150..250 is inclusive, which gives 101 options from "150cm" to "250cm".
     */
    private fun showHeightSelect(position: Int, itemUserInfo: ItemUserInfo) {
        val selectBeans =  ArrayList<SelectBean>()
        for (index in 150..250) {
            val text = "${index}cm"
            selectBeans.add(SelectBean(text))
        }
        val popup = ValueSelectPopoup(view.rxContext,itemUserInfo.type,position,selectBeans)
        popup.showPopupWindow()
    }

    /**
     * 显示地址选择器
     */
    private fun showLocationPicker(title: String, pos: Int, key: String) {
        // The lists must be filled before the picker is built, because setPicker and the listener
        // both index into them.
        parseProvinceJson()
        // The listener joins the three chosen names with "-". For example, indexes (0, 1, 2) give
        // provinceList[0], cityList[0][1] and districtList[0][1][2]. It sends a code 70 EventBean
        // carrying the row position and field key, then marks those indexes as selected on this
        // picker.
        optionsPickerView = OptionsPickerBuilder(view.rxContext, OnOptionsSelectListener { options1, options2, options3, v ->
            val tx = provinceList[options1] + "-" + cityList[options1][options2] + "-" + districtList[options1].get(options2).get(options3)
            val eventBean = EventBean().apply {
                this.postion = pos
                this.key = key
                this.type = "select"
                this.value = tx
            }
            val createMessage = getMessage(70,eventBean)
            view.updateView(createMessage)
            optionsPickerView?.setSelectOptions(options1,options2,options3)
        }).setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setTitleText(title)//标题
            .setSubmitColor(view.rxContext.resources.getColor(R.color.colorPrimary))//确定按钮文字颜色
            .setCancelColor(view.rxContext.resources.getColor(R.color.colorPrimary))//取消按钮文字颜色
            .setLineSpacingMultiplier(2f)
            .setOutSideCancelable(true)
            .build()

        // Passing three linked lists makes the picker show cities for the chosen province and
        // districts for the chosen city.
        optionsPickerView?.setPicker(provinceList, cityList, districtList)
        optionsPickerView?.show()

    }


    /**
     * 显示生日选择器
     */
    private fun showBirthdayPicker(preBirthdayStr: String, position: Int) {
        // The allowed range runs from 1 January 1960 up to the current day and month, 18 years
        // back. No birthday that would make the user younger than 18 can be picked.
        val startDate = Calendar.getInstance()
        startDate.set(1960, 0, 1)
        val endDate = Calendar.getInstance()
        val age = 18
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH))
        endDate.set(endDate.get(Calendar.YEAR) - age, endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH))
        val birthDate = ArrayList<Int>()
        // Expects "yyyy-MM-dd". Any part that is not a number is dropped, so a malformed string
        // leaves fewer than three numbers and the default is used.
        if (!TextUtils.isEmpty(preBirthdayStr)) {
            val birthdayList = preBirthdayStr.split("-")
            for (str in birthdayList) {
                str.toIntOrNull()?.let { birthDate.add(it) }
            }
        }

        val selectedDate = Calendar.getInstance()
        // For "1990-05-20" the parsed list is [1990, 5, 20]. Calendar months are zero-based, so
        // this becomes 1990, month index 4, day 20. With fewer than three parts, or a year after
        // the range end, the picker starts on 1 June, twelve years before the end year.
        if (birthDate.size == 3 && birthDate[0] <= endDate.get(Calendar.YEAR)) {
            selectedDate.set(birthDate[0], birthDate[1] - 1, birthDate[2])
        } else {
            selectedDate.set(endDate.get(Calendar.YEAR) - 12, 5, 1)
        }
        // The chosen date is formatted back as "yyyy-MM-dd", the same format parsed above, and
        // sent as a code 70 event under the key "user_birthday".
        val time = TimePickerBuilder(view.rxContext, OnTimeSelectListener { date, v ->
            val value = TimeUtil.formatTime(date.time, "yyyy-MM-dd")
            val eventBean = EventBean().apply {
                this.postion = position
                this.key = "user_birthday"
                this.type = "select"
                this.value = value
            }
            val createMessage = getMessage(70,eventBean)
            view.updateView(createMessage)
        }).setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setTitleText("选择生日")//标题
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setSubmitColor(view.rxContext.resources.getColor(R.color.colorPrimary))//确定按钮文字颜色
            .setCancelColor(view.rxContext.resources.getColor(R.color.colorPrimary))//取消按钮文字颜色
            .build()
        time.show()
    }


    /**
     * Sends the picked image path to the view as code 60, and keeps it in uploadImage for save().
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            PictureUtils.handleImageResult(requestCode, resultCode, data, object : SimBaseCallBack<BaseMessage<MutableList<LocalMedia>>>() {
                override fun onSuccess(result: BaseMessage<MutableList<LocalMedia>>) {
                    super.onSuccess(result)
                    result.apply {
                        val selectList = obj as ArrayList<LocalMedia>
                        if (selectList.size > 0) {
                            uploadImage = PictureUtils.getBestPath(selectList[0])
                            view.updateView(getMessage(60, uploadImage))
                        }
                    }

                }
            })
        }

    }

    /**
     * Requires a non-null value, because the !! throws otherwise. A repeated key overwrites the
     * value queued earlier.
     */
    fun setChangeInfo(event: EventBean) {
        val key = event.key
        val value = event.value
        uploadMap[key] = value!!
    }
    /**
     * The overload used by the friends dialog; it also replaces any value already queued for the
     * key.
     */
    fun setChangeInfo(key:String,value:String) {
        uploadMap[key] = value
    }
    private object QMUIFollowCancelClickListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    /**
     * A null item returns without showing a dialog. The positive button is labelled "取消" and only
     * dismisses, while the negative button, labelled "确定", triggers the deletion.
     */
    fun delImage(item: PersonHomeInfo.DataBean.ImagesBean?, position:Int) {
        if (item == null) return
        MaterialDialog.Builder(view.rxContext)
            .title("删除提醒")
            .content("确定删除该图片吗？" as CharSequence)
            .positiveText("取消")
            .positiveColorRes(R.color.colorPrimary)
            .negativeColorRes(R.color.colorPrimary)
            .onPositive(DeleteCancelClickListener)
            .onNegative(DeleteImageClickListener(item, position))
            .negativeText("确定")
            .build()
            .show()
    }

    /**
     * result is the image address. On "200" the same body is parsed again as AddImageInfo to get
     * img_id, and the new ImagesBean is sent to the view as code 100. The callback parameter is
     * named result1 so that it does not hide result.
     */
    fun addImage(result: String) {
        model.addUserImage(result,object : SimpleCallBack<String>() {
            override fun onError(ne: ApiException?) {
            }

            override fun onSuccess(result1: String) {
                val ret = GsonKit.jsonToBean(result1, BaseMessageBean::class.java)
                when (ret?.code) {
                    "200" -> {
                        val bean = GsonKit.jsonToBean(result1, AddImageInfo::class.java)
                        PersonHomeInfo.DataBean.ImagesBean().apply {
                            img = result
                            img_id = bean.data.img_id
                            ToastUtils.show("添加成功！")
                            view.updateView(getMessage(100, this))
                        }
                    }

                    else -> {
                        ToastUtils.show(ret.msg)
                    }
                }
            }
        })
    }
    /**
     * An inner class, so it can reach model and view. It carries the item for its img_id and the
     * list position for the view.
     */
    private inner class DeleteImageClickListener(private val item: PersonHomeInfo.DataBean.ImagesBean, private val position: Int) : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            model.deleteUserImage(item.img_id ,DeleteImageCallBack())
        }

        private inner class DeleteImageCallBack : SimpleCallBack<String>() {
            override fun onSuccess(result: String) {
                val ret = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                when (ret?.code) {
                    "200" -> {
                        ToastUtils.show("删除成功！")
                        // Code 200 carries the deleted row's position so the view can remove that
                        // row.
                        view.updateView(getMessage(200, position))
                    }
                    else -> {
                        ToastUtils.show(ret.msg)
                    }
                }
            }

            override fun onError(ne: ApiException?) {

            }
        }

    }






    private object DeleteCancelClickListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }
    }


    /**
     * Appends the ten profile keys in display order, matching the keys getNameByKey knows. Nothing
     * is cleared first, so calling it twice on one list adds each key twice.
     */
    fun getMineKeys(key:ArrayList<String>) {
            key.add("user_sex")
            key.add("user_birthday")
            key.add("user_native_city")
            key.add("user_marry")
            key.add("user_city")
            key.add("occupation")
            key.add("user_height")
            key.add("user_nation")
            key.add("user_education")
            key.add("user_salary")
    }

    /**
     * Sends code 30, the same code getUserInfo uses for images, so only the album section is
     * refreshed.
     */
    fun getUserImage() {
        model.getUserImages(object : SimpleCallBack<String>() {
            override fun onError(ne: ApiException?) {
            }

            override fun onSuccess(result: String?) {
                result?.apply {
                    val bean = GsonKit.jsonToBean(
                        this,
                        UserImageInfo::class.java
                    )
                    bean?.apply {
                        view.updateView(getMessage(30, this.data))
                    }
                }
            }

        })
    }

    /**
     * The dialog is prefilled with the TextView's current text. Confirming writes the text back
     * into that TextView and queues it under "user_friends"; it is sent only when save() runs.
     * setCancelable(false) means only the two buttons can close the dialog.
     */
    fun editUserFriends(tvFriendsDec: TextView) {
        val dialogBuilder =
        QMUIDialog.EditTextDialogBuilder(view.rxContext)
        dialogBuilder.setTitle("交友宣言")
            .setInputType(InputType.TYPE_CLASS_TEXT)
            .setDefaultText(tvFriendsDec.text)
            .addAction("取消", FriendsCancelClickListener)
            .addAction("确定", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    var text = dialogBuilder.editText.text
                    tvFriendsDec.text = text
                    setChangeInfo("user_friends",text.toString())
                    dialog.dismiss()
                }
            })
            .setCancelable(false)
            .create()
            .show()
    }
    private object FriendsCancelClickListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    fun showCase(isBlack:Boolean,uid:String) {
      var shc  = PersonPopup(view.rxContext,-1,-1)
        shc.bindUser(isBlack,uid)
        shc.showPopupWindow()
    }
    /**
     * Each call creates a new fragment and replaces the stored reference. The arguments are uid,
     * prop_type and nickname, and the fragment is shown with the tag "RewardDialogFragment".
     */
    fun showRewardDialog(propType: Int,uid:String,nickname:String) {
        rewardDialogFragment = RewardDialogFragment.newInstance(Bundle().apply {
            this.putString("uid",uid)
            this.putInt("prop_type", propType)
            this.putString("nickname",nickname)
        })
        rewardDialogFragment?.show(view.rxContext.supportFragmentManager, "RewardDialogFragment")
    }
    /**
     * On "200" it shows a toast, posts the two match refresh events and goes back. On "300" it
     * shows the message, then opens ServiceIntroActivity 3000 ms later through a runnable posted
     * on posView.
     */
    fun matchGreet(posView:View, uid: String) {
        model.greetCpDraw(uid,object : EasyCallBack<String?>() {
            override fun onSuccess(data: String?) {
                val messageBean = GsonKit.jsonToBean(data, BaseMessageBean::class.java)
                messageBean?.apply {
                    when (code) {
                        "200" -> {
                            ToastUtils.show("已发送")
                            EventBus.getDefault().post("", "match_recommend_remove_user")
                            EventBus.getDefault().post("", "match_update_list")
                            view.rxContext.onBackPressed()
                        }
                        "300" -> {
                            ToastUtils.show(msg)
                            posView.postDelayed({
                                toYuebuServiceActivity()
                            }, 3000)
                        }
                        else -> {
                            ToastUtils.show(msg)
                        }
                    }
                }
            }
        })
    }

    /**
     * A nested class with no reference to the presenter. It parses the body as BaseBean and shows
     * "已发送" only when the code is "200".
     */
    class SendGreetCallBack : EasyCallBack<String?>() {
        override fun onSuccess(result: String?) {
            super.onSuccess(result)
            val messageBean = GsonKit.jsonToBean(result, BaseBean::class.java)
          if ("200" == messageBean.code) {
              ToastUtils.show("已发送")
          }
        }
    }

}
