/*
 * Shows a server-defined filter form for one business type, lets the user edit its rows, and then
 * saves it or resets it on the server. initVar chooses the endpoint paths from the "businessType"
 * extra. requestData fetches the form and hands the response to MyHandler with what 1, which runs
 * parseData to flatten sections into adapter rows. Edits come back through EventBean events or
 * local pickers and are written into each row's value. startUpload copies row values into maps,
 * applies the VIP gate and calls submit, whose response returns through MyHandler as what 2 to
 * parseResult. initVar must run before any request, because getFilterUrl and saveFilterUrl are
 * lateinit.
 */
package com.elsanex.toyo.function.person.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.ProvinceModel
import com.elsanex.toyo.function.old.cp.adapter.CpItemAdapter
import com.elsanex.toyo.function.old.cp.bean.CpItemBean
import com.elsanex.toyo.function.old.cp.bean.CpdataBean
import com.elsanex.toyo.function.old.cp.bean.EventBean
import com.elsanex.toyo.function.old.cp.bean.SelectBean
import com.elsanex.toyo.function.old.cp.view.MultiSelectListActivity
import com.elsanex.toyo.function.old.cp.view.RadioListActivity
import com.elsanex.toyo.function.old.cp.view.ValueSelectPopoup
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zhouyou.http.request.GetRequest
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.request.PostRequest
import com.google.gson.Gson
import com.zhouyou.http.exception.ApiException
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jakewharton.rxbinding2.view.RxView
import com.bigkoo.pickerview.view.TimePickerView
import io.reactivex.functions.Consumer
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.BaseSwipeBackActivity
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.app.LogUtil
import me.valmetor.base.tools.app.OtherUtil
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.time.TimeUtil
import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.Subscriber
import org.simple.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 说明:筛选
 */
class LessFilterActivity : BaseSwipeBackActivity<BasePresenter<*>>(), View.OnClickListener {

    /**
     * Assigned anew on every successful parseData, so a reload after a reset replaces the whole
     * row list.
     */
    private lateinit var mAdapter: CpItemAdapter
    /**
     * Adapter row index that the shared date and address pickers write into; it is set before each
     * show because each picker is built once and its callback reads this field later.
     */
    private var current = 0
    /**
     * Built on first use in showDatePicker and reused afterwards.
     */
    private var pvTime: TimePickerView? = null
    private var optionsPickerView: OptionsPickerView<String>? = null
    /**
     * Both paths are set in initVar and appended to the API base; for example, type "walk" gives
     * "walk/setFavor" and "walk/EditFavor".
     */
    private lateinit var saveFilterUrl: String
    private lateinit var getFilterUrl: String
    /**
     * Read once at construction and refreshed on the "send_login" event; it is used in the
     * tag-list URLs.
     */
    var uid: String = UserManager.getInstance().getUid()
    /**
     * Filter field to value pairs collected by startUpload and read by submit; entries stay from
     * earlier uploads because nothing here removes them.
     */
    private val maps = HashMap<String, String?>()

    //职业偏好
    private var favorOccupation: String = ""

    /**
     * Created with the no-argument Handler constructor during construction, so it posts to the
     * main looper; network callbacks send their results through it to reach parseData and
     * parseResult.
     */
    private val mHandler = MyHandler(this)

    /**
     * Filled once by parseProvinceJson and then reused by the address picker.
     */
    private val provinceList = ArrayList<String>()

    // 省、市、区
    private val cityList = ArrayList<List<String>>()
    /**
     * Parallel to provinceList: cityList[p] holds the cities of province p, and districtList[p][c]
     * holds the districts of city c in that province.
     */
    private val districtList = ArrayList<List<List<String>>>()

    /**
     * Business type keys read from the "businessType" extra and used directly as a URL path
     * segment; some of them also decide the VIP gate in startUpload.
     */
    companion object {
        const val CP_TYPE = "cp"
        const val INVITE_TYPE = "invite"
        const val WALK_TYPE = "walk"
        const val ONE_COMMUNITY_TYPE = "OneCommunity"
        const val CLUB_TYPE = "club"
        const val TUODAN_TYPE = "TuoDan"
        const val TUBU_TYPE = "TuBu"
        const val CIRCLE_TYPE = "circle"
        const val JIAOYOU_TYPE = "JiaoYou"
        const val YUEBU_TYPE = "YueBu"
        const val TUBU_CIRCLE_TYPE = "TuBuCircle"
    }

    //标识筛选业务类型
    private var businessType: String = CP_TYPE

    /**
     * initVar runs first so the endpoint paths exist before initData starts the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_less_filter)
        initVar()
        initView()
        initData()
    }

    /**
     * AndroidEventBus subscriber for the "send_login" tag, delivered on a background thread; it
     * takes the new uid and reloads the form.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "send_login")
    private fun showUserInfo(data: String) {
        uid = UserManager.getInstance().getUid()
        //获取筛选详情
        requestData(1)
    }

    /**
     * Passes 1 so that the response reaches parseData through MyHandler.
     */
    override fun initData() {
        //获取筛选详情
        requestData(1)
    }


    /**
     * Both the toolbar save text and tvStart trigger startUpload; throttleFirst drops any further
     * taps within 1200 ms of the first. The RecyclerView gets only its layout manager here, and
     * its adapter is attached in parseData.
     */
    override fun initView() {
        //返回
        findViewById<View>(R.id.toolbar_back)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right)!!.text = "保存"
        //保存
        RxView.clicks(findViewById<TextView>(R.id.tv_right)!!).throttleFirst(1200, TimeUnit.MILLISECONDS)//防止重复点击
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> { startUpload() })
        // Bottom start button, wired to the same upload path as the toolbar save.
        RxView.clicks(findViewById<TextView>(R.id.tvStart)).throttleFirst(1200, TimeUnit.MILLISECONDS)//防止重复点击
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> { startUpload() })
        //重置
        RxView.clicks(findViewById<AppCompatTextView>(R.id.tvReset)).throttleFirst(1200, TimeUnit.MILLISECONDS)//防止重复点击
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> { resetFilter() })
        //标题
        findViewById<TextView>(R.id.toolbar_title)!!.text = "筛选"

        //列表
        val mManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<RecyclerView>(R.id.recyclerview)!!.layoutManager = mManager
    }

    /**
     * Only the toolbar back button is registered with this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            //返回键
            R.id.toolbar_back -> onBackPressed()
            else -> {
            }
        }
    }

    /**
     * Results from the child list screens and the value popup arrive here; bean.postion is the
     * flat adapter row index, and bean.type chooses how the row is updated.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    fun onSelectedEvent(bean: EventBean) {
        //单选
        when {
            "radio_tag" == bean.type -> {
                val value = bean.value
                val position = bean.postion
                val entity = mAdapter.getData(position)
                entity.value = value
                // favorOccupation mirrors this row, because submit sends favorOccupation instead
                // of the value stored in maps for that field.
                if ("favor_occupation" == entity.feild) {
                    favorOccupation = value
                }
                // A radio row keeps at most one tag: a non-empty value replaces the list, and an
                // empty value leaves the list empty.
                entity.valueList.clear()
                if (!TextUtils.isEmpty(value)) {
                    entity.valueList.add(value)
                }
                mAdapter.notifyDataSetChanged()
            }
            "choice_tag" == bean.type -> {
                val value = bean.value
                val position = bean.postion
                // An empty choice clears the displayed tag list of the row.
                if (TextUtils.isEmpty(value)) {
                    val entity = mAdapter.getData(position)
                    entity.valueList.clear()
                    mAdapter.notifyDataSetChanged()
                } else {
                    // A non-empty choice replaces both value and the tag list with that single
                    // string.
                    val entity = mAdapter.getData(position)
                    if ("favor_occupation" == entity.feild) {
                        favorOccupation = value
                    }
                    entity.value = value
                    entity.valueList.clear()
                    val entityDate = mAdapter.getData(position)
                    entityDate.valueList.add(value)
                    mAdapter.notifyDataSetChanged()
                }
            }
            "city_select" == bean.type -> {
                val position = bean.postion
                val entity = mAdapter.getData(position)
                entity.value = bean.value
                mAdapter.notifyDataSetChanged()
            }
            "select" == bean.type -> {
                val position = bean.postion
                val entity = mAdapter.getData(position)
                entity.value = bean.value
                mAdapter.notifyDataSetChanged()
            }
            else -> {
            }
        }
    }

    //解析数据
    private fun parseData(data: String) {
        // Expects an object with a "list" array of sections, each holding "title_name" and a
        // "data" array of items. A missing "list", "data" or "value" array throws, which leads to
        // the log and the "加载失败" toast, and the previous adapter stays in place.
        try {
            val jsonObject = JSONObject(data)
            val listParents = ArrayList<CpdataBean>()
            //1.模块
            val listJS = jsonObject.getJSONArray("list")
            for (i in 0 until listJS.length()) {
                val cpTitleBeanBean = CpdataBean()
                val titleJO = listJS.getJSONObject(i)
                val titlename = titleJO.optString("title_name", "")
                cpTitleBeanBean.title = titlename//模块名称
                val cpListBean = ArrayList<CpItemBean>()
                //模块
                val changeListJS = titleJO.getJSONArray("data")
                for (j in 0 until changeListJS.length()) {
                    val CpListData = CpItemBean()
                    val originListJO = changeListJS.getJSONObject(j)
                    var name = originListJO.optString("input", "")
                    val type = originListJO.optString("type", "")
                    // The server key is "feid", stored as feild; this is the field name later sent
                    // to the server.
                    val field = originListJO.optString("feid", "")
                    val valueJA = originListJO.getJSONArray("value")
                    val tag_ico = originListJO.optString("tag_ico", "")
                    val vip_select = originListJO.optString("vip_select", "0")
                    //是否需要VIP标签显示
                    val need_vip = originListJO.optString("need_vip", "0")
                    val colour = originListJO.optString("color", "")
                    val required = originListJO.optString("required", "")
                    // A required item gets "* " before its label, so "Age" becomes "* Age".
                    if (EmptyUtils.isNotEmpty(required) && "1" == required) {
                        name = "* $name"
                    }
                    CpListData.input = name
                    CpListData.type = type
                    CpListData.color = colour
                    CpListData.feild = field
                    CpListData.vip_select = vip_select
                    CpListData.need_vip = need_vip
                    CpListData.tag_ico = tag_ico
                    // The row value is the first element of the value array; ["a","b"] gives the
                    // value "a".
                    if (valueJA.length() > 0) {
                        CpListData.value = valueJA.getString(0)
                    }

                    val valueList = ArrayList<String>()
                    // Tag rows keep every non-empty entry, so ["a","","b"] gives the list
                    // ["a","b"]; for favor_occupation the last non-empty entry ends up in
                    // favorOccupation.
                    if ("choice_tag" == type || "radio_tag" == type) {
                        val jsonArray = originListJO.getJSONArray("value")
                        for (k in 0 until jsonArray.length()) {
                            val value = jsonArray.getString(k)
                            if (!TextUtils.isEmpty(value)) {
                                if ("favor_occupation" == field) {
                                    favorOccupation = value
                                }
                                valueList.add(value)
                            }
                        }
                    }
                    CpListData.valueList = valueList

                    val selectList = ArrayList<SelectBean>()
                    // Only select rows read the "selector" array; its strings become the
                    // SelectBean options shown by ValueSelectPopoup.
                    if ("select" == type) {
                        val jsonArray = originListJO.getJSONArray("selector")
                        for (k in 0 until jsonArray.length()) {
                            val value = jsonArray.getString(k)
                            val selectBean = SelectBean()
                            selectBean.name = value
                            selectList.add(selectBean)
                        }
                    }
                    CpListData.selectList = selectList

                    cpListBean.add(CpListData)
                }
                cpTitleBeanBean.list = cpListBean//模块item
                listParents.add(cpTitleBeanBean)
            }


            //展开子类
            val listData = ArrayList<CpItemBean>()
            // Each section becomes a header row of type "name" holding the title, followed by its
            // items. For example, sections of 3 and 2 items give 7 rows with headers at 0 and 4,
            // and these flat indices are the positions used everywhere else.
            var i = 0
            val n = listParents.size
            while (i < n) {
                val cpDataBean = CpItemBean()
                cpDataBean.type = "name"
                cpDataBean.value = listParents[i].title
                listData.add(cpDataBean)

                val listChildren = listParents[i].list
                listData.addAll(listChildren)
                i++
            }

            //显示列表
            mAdapter = CpItemAdapter(this, listData)
            val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
            recyclerview.adapter = mAdapter

            // Opening any editor requires accountVerify to pass first; each row has one type, so
            // at most one of the branches below fires.
            mAdapter.setItemClickListener(object : CpItemAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    if (!UserManager.getInstance().accountVerify(rxContext)) {
                        return
                    }
                    val entity = mAdapter.getData(position)
                    if ("choice_tag" == entity.type) {
                        // Opens the multi-select screen with the row position as a string, so the
                        // selection can be routed back to this row.
                        val url = "https://app.example/appapi/index.php/v71/cp/mytag?uid=$uid&tag=" + entity.feild
                        val intent = Intent(this@LessFilterActivity, MultiSelectListActivity::class.java)
                        intent.putExtra("url", url)
                        intent.putExtra("position", position.toString())
                        intent.putExtra("tag", entity.feild)
                        startActivity(intent)
                    }
                    //筛选职业
                    if ("radio_tag" == entity.type) {
                        // For TuBuCircle, substring(0, 4) gives "TuBu" and the circle tag list is
                        // requested with the token only; every other type uses its own path with
                        // both the token and uid.
                        val url = if ("TuBuCircle" == businessType) {
                            "https://app.example/appapi/index.php/v71/" + businessType.substring(0, 4) + "/myCircleTag?token=" + TokenManager.getInstance().getToken() + "&tag=" + entity.feild
                        } else {
                            "https://app.example/appapi/index.php/v71/$businessType/mytag?token=" + TokenManager.getInstance().getToken() + "&uid=" + uid + "&tag=" + entity.feild
                        }
                        val intent = Intent(this@LessFilterActivity, RadioListActivity::class.java)
                        intent.putExtra("url", url)
                        intent.putExtra("occupation_tag_prefix", businessType)
                        intent.putExtra("position", position.toString())
                        intent.putExtra("tag", entity.feild)
                        startActivity(intent)
                    }
                    //地址
                    if ("city_select" == entity.type) {
                        showAddressPick(position)
                    }
                    if ("select" == entity.type) {
                        // entity.feild!! throws if a select row arrived without a field name.
                        ValueSelectPopoup(this@LessFilterActivity, entity.feild!!, position, entity.selectList)
                                .showPopupWindow()
                    }
                    if ("birthday" == entity.type) {
                        // The row is remembered before showing the picker, because its callback
                        // writes to mAdapter.getData(current).
                        current = position
                        showDatePicker()
                    }
                    if ("max_age" == entity.type || "min_age" == entity.type) {
                        onNumberPicker(position)
                    }
                    if ("submit" == entity.type) {
                        startUpload()
                    }
                }
            })

            // The start button is shown only after a successful parse has attached the adapter.
            ViewUtil.show(findViewById<TextView>(R.id.tvStart))

        } catch (e: Exception) {
            LogUtil.e(e)
            ToastUtils.show("加载失败")
        }
    }

    /**
     * The picker is built on the first call, and later calls only show it again.
     */
    private fun showDatePicker() {
        if (pvTime != null) {
            pvTime!!.show()
            return
        }
        //时间选择器
        val ca1 = Calendar.getInstance()
        // Calendar months start at zero, so 5 gives a default date of 1 June 1994; the range set
        // below runs from 1 January 1950 to now.
        ca1.set(1994, 5, 1)
        val ca3 = Calendar.getInstance()
        ca3.set(1950, 0, 1)
        //当前时间
        val currentTime = Calendar.getInstance()
        //时间选择器
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            //选中事件回调
            val time = TimeUtil.formatTime(date.time, "yyyy-MM-dd")
            // Writes the date as yyyy-MM-dd, for example "1994-06-01", into the row saved in
            // current.
            val entity = mAdapter.getData(current)
            entity.value = time
            mAdapter.notifyDataSetChanged()
        })
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setDate(ca1)//默认时间
                .setRangDate(ca3, currentTime)//时间范围
                .setSubmitColor(resources.getColor(R.color.colorPrimary))
                .setCancelColor(resources.getColor(R.color.colorPrimary))
                .build()
        pvTime?.show()
    }

    /**
     * Choosing cancel still saves the filter for every type except TuBuCircle; choosing "去开通"
     * opens ServiceIntroActivity without saving.
     */
    private fun showOpenVipDialog() {
        QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("使用筛选功能，需要开通会员服务。" as CharSequence)
                .addAction("取消") { dialog, _ ->
                    if ("TuBuCircle" != businessType) {
                        submit()
                    }
                    dialog.dismiss()
                }
                .addAction("去开通") { dialog, _ ->
                    val intent = Intent(this@LessFilterActivity, ServiceIntroActivity::class.java)
                    startActivity(intent)
                    dialog.dismiss()
                }.create().show()
    }

    fun onNumberPicker(position: Int) {

    }


    /**
     * Builds the query from maps. The sentinel strings "不限" and "18岁及以上不限" are sent as empty
     * values, and favor_occupation always takes the value of favorOccupation. Nothing is sent when
     * maps is empty. The token is added and a GET goes to saveFilterUrl; success goes to
     * parseResult as what 2, and a failure is only logged.
     */
    private fun submit() {
        val params = HashMap<String, String>()
        for ((k, v) in maps) {
            if (k == null) {
                continue
            }
            var param = v ?: ""
            if ("不限" == param || "18岁及以上不限" == param) {
                param = ""
            }
            if ("favor_occupation" == k) {
                param = favorOccupation
            }
            params[k] = param

        }
        // Empty only if no row has had both a field name and a value.
        if (params.isEmpty()) {
            return
        }

        params["token"] =
                TokenManager.getInstance().getToken()
        (EasyHttp
                .get("https://app.example/appapi/index.php/v71/$saveFilterUrl")
                .params(EasyHttpUtils.getParamsFromMap(params)) as GetRequest)
                .execute(object : EasyCallBack<String>() {
                    // Routed through the handler so that parseResult runs on the main thread.
                    override fun onSuccess(data: String) {
                        super.onSuccess(data)
                        val message = Message.obtain()
                        message.what = 2
                        message.obj = data
                        mHandler.sendMessage(message)
                    }

                    override fun onError(np: ApiException) {
                        super.onError(np)
                        val msg = np.message
                        if (msg != null) {
                            LogUtil.e(msg)
                        }
                    }


                })
    }

    /**
     * Does nothing before the first successful load. Rows with both a field and a value go into
     * maps, which skips section headers. A non-empty native city, education, occupation or hobby
     * filter counts as a VIP feature except for TuoDan. A non-VIP user then gets the dialog
     * instead of a direct submit: on "cp" with favor_education set, or on JiaoYou, YueBu or
     * TuBuCircle in any case.
     */
    private fun startUpload() {
        if (!::mAdapter.isInitialized) {
            return
        }
        var isNeedVip = false
        for (i in 0 until mAdapter.itemCount) {
            val b = mAdapter.getData(i)
            val type = b.type
            val feild = mAdapter.getData(i).feild
            val value = mAdapter.getData(i).value
            if (feild != null && value != null) {
                maps[feild] = value
            }
            if ("favor_native_city" == feild ||
                    "favor_education" == feild ||
                    "favor_occupation" == feild ||
                    "favor_hobby_tag" == feild) {
                if (!TextUtils.isEmpty(value) && "TuoDan" != businessType) {
                    isNeedVip = true
                }
            }
        }

        //非会员且需要会员时提示开通
        if (!UserManager.getInstance().isCPVip
                && (isNeedVip
                        || JIAOYOU_TYPE == businessType
                        || YUEBU_TYPE == businessType
                        || TUBU_CIRCLE_TYPE == businessType
                )) {
            showOpenVipDialog()
        } else {
            submit()
        }
    }

    /**
     * businessType stays "cp" when the extra is missing. TuBuCircle maps to "TuBu/setCircleFavor"
     * and "TuBu/EditCircleFavor" and makes the reset button visible; other types keep its layout
     * visibility.
     */
    private fun initVar() {
        val temp = intent.getStringExtra("businessType")
        if (temp != null) {
            businessType = temp
        }
        if ("TuBuCircle" == businessType) {
            saveFilterUrl = businessType.substring(0, 4) + "/setCircleFavor"
            getFilterUrl = businessType.substring(0, 4) + "/EditCircleFavor"

            findViewById<AppCompatTextView>(R.id.tvReset).run {
                visibility = View.VISIBLE
            }

        } else {
            saveFilterUrl = "$businessType/setFavor"
            getFilterUrl = "$businessType/EditFavor"
        }
    }

    /**
     * Runs once, since the lists are kept once all three are filled. The bundled JSON is parsed
     * with Gson through ProvinceListTypeToken so that the generic list type survives erasure.
     */
    private fun parseProvinceJson() {

        if (provinceList.isNotEmpty() && cityList.isNotEmpty() && districtList.isNotEmpty()) {
            return
        }
        val json = OtherUtil.getJson(OtherUtil.PROVINCE_FILTER_FILE_NAME)
        val type = ProvinceListTypeToken().type
        val model: List<ProvinceModel>? = Gson().fromJson(json, type)
        if (model != null) {
            for (mm in model) {
                // Provinces without cities are left out of all three lists, which keeps their
                // indices aligned.
                if (mm.city == null) {
                    continue
                }
                provinceList.add(mm.name)
                // 遍历该省份的所有城市
                val cityLists = ArrayList<String>()
                // 该城市的所有地区列表
                val areaLists = ArrayList<List<String>>()
                for (c in mm.city) {
                    cityLists.add(c.name)
                    if (c.district == null) {
                        return
                    }
                    // Copies the district names into a new list for the picker.
                    areaLists.add(ArrayList(c.district))
                }
                cityList.add(cityLists)
                districtList.add(areaLists)
            }
        }
    }

    /**
     * 弹出地址选择器
     */
    private fun showAddressPick(index: Int) {
        // The row index is stored first, because the picker built on the first call is reused and
        // reads current in its callback.
        current = index
        parseProvinceJson()
        if (optionsPickerView != null) {
            optionsPickerView!!.show()
            return
        }


        //条件选择器初始化
        optionsPickerView = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, options2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    var tx = provinceList[options1]
                    // A "不限" province is stored alone; any other choice becomes
                    // "province-city-district" built from the three selected indices, such as
                    // provinceList[2]-cityList[2][0]-districtList[2][0][1].
                    if ("不限" != tx) {
                        tx = provinceList[options1] + "-" + cityList[options1][options2] + "-" + districtList[options1][options2][options3]
                    }
                    val entity = mAdapter.getData(current)
                    // trim with it <= ' ' removes leading and trailing spaces and control
                    // characters.
                    entity.value = tx.trim { it <= ' ' }
                    mAdapter.notifyDataSetChanged()
                    // Preselects the chosen province and city so that the reused picker reopens at
                    // them.
                    optionsPickerView?.setSelectOptions(options1, options2)
                })
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleText("选择籍贯")//标题
                .setSubmitColor(resources.getColor(R.color.colorPrimary))
                .setCancelColor(resources.getColor(R.color.colorPrimary))
                .build()
        // The three lists give a linked picker in which each level follows the index selected
        // above it.
        optionsPickerView?.setPicker(provinceList, cityList, districtList)
        //弹出选择器
        optionsPickerView?.show()
    }

    //mHandler
    private class MyHandler constructor(activity: LessFilterActivity) : Handler() {
        /**
         * A weak reference, so that queued responses don't keep a finished activity alive;
         * messages are dropped once it has been collected.
         */
        var activityRef: WeakReference<LessFilterActivity> = WeakReference(activity)

        /**
         * what 1 carries a form response for parseData, and what 2 carries a save response for
         * parseResult; requestData uses its argument as what.
         */
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (activity != null) {
                val what = msg.what
                when (what) {
                    1 -> activity.parseData(msg.obj.toString())
                    2 -> activity.parseResult(msg.obj.toString())
                    else -> {
                    }
                }
            }

        }
    }

    /**
     * optString returns a numeric 200 as "200". On success it broadcasts on
     * "filter_changed_update_data" and leaves the screen; otherwise it shows the server's msg.
     * Malformed JSON is only logged.
     */
    private fun parseResult(data: String) {
        try {
            val jsonObject = JSONObject(data)
            val code = jsonObject.optString("code", "0")
            if ("200" == code) {
                //发通知，已更改筛选条件
                org.simple.eventbus.EventBus.getDefault().post("", "filter_changed_update_data")
                onBackPressed()
            } else {
                ToastUtils.show(jsonObject.optString("msg"))
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }

    }

    private fun resetFilter() {
        val resetBtn = findViewById<AppCompatTextView>(R.id.tvReset)
        // Disabled so that a second reset cannot start while one is in flight.
        resetBtn.setEnabled(false)

        val resetUrl: String = if ("TuBuCircle" == businessType) {
            "https://app.example/appapi/index.php/v71/" + businessType.substring(0, 4) + "/ResetCircleFavor"
        } else {
            "https://app.example/appapi/index.php/v71/$businessType/ResetFavor"
        }
        (EasyHttp
                .post(resetUrl)
                .params("token", TokenManager.getInstance().getToken()) as PostRequest)
                .execute(object : EasyCallBack<String>() {
                    override fun onSuccess(data: String) {
                        super.onSuccess(data)
                        try {
                            val jsonObject = JSONObject(data)
                            // optInt also accepts "200" sent as a string. A successful reset
                            // reloads the form through requestData(1), and only TuBuCircle
                            // broadcasts the change right away.
                            if (jsonObject.optInt("code") == 200) {
                                ToastUtils.show("已重置")

                                if ("TuBuCircle" == businessType) {
                                    org.simple.eventbus.EventBus.getDefault().post("", "filter_changed_update_data")
                                }

                                requestData(1)
                            }

                            // Enabled again after any parsed response, whether or not the reset
                            // succeeded.
                            val resetBtn = findViewById<AppCompatTextView>(R.id.tvReset)
                            resetBtn.setEnabled(true)

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }

                    override fun onError(np: ApiException) {
                        super.onError(np)
                        val msg = np.message
                        if (msg != null) {
                            LogUtil.e(msg)
                        }
                        // Enabled again after a failed request as well.
                        findViewById<AppCompatTextView>(R.id.tvReset).setEnabled(true)
                    }
                })
    }

    /**
     * Loads the saved filter form for the current business type with the token; the response text
     * goes to mHandler with type as what.
     */
    fun requestData(type: Int) {
        (EasyHttp
                .get("https://app.example/appapi/index.php/v71/$getFilterUrl")
                .params("token", TokenManager.getInstance().getToken()) as GetRequest)
                .execute(object : SimpleCallBack<String>() {

                    override fun onSuccess(data: String) {
                        val message = Message.obtain()
                        message.what = type
                        message.obj = data
                        mHandler.sendMessage(message)
                    }

                    override fun onError(np: ApiException) {
                        // A failed load only shows the error text, and the current rows stay as
                        // they are.
                        np.message?.let { ToastUtils.show(it) }
                    }
                })
    }
}
