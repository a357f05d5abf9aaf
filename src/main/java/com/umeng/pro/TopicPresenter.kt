/*
 * Loads topic menus, news pages, collections, likes and city-filtered news through NewsModel, and
 * sends each result to the view through updateView with a numeric code. Code 0 carries the menu
 * fragments, 1 a refreshed page, 2 the next page, and 3 is sent both for a like result and after a
 * city is picked. initCpNews, initCollection and initDataFragment share one page counter, so a
 * load-more in one advances the page for the others. The city picker is built once from the
 * bundled province JSON, and the picked city is kept in cityName for initDataFragment.
 */
package com.umeng.pro

import android.content.Intent
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.elsanex.toyo.common.bean.ProvinceModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import com.elsanex.toyo.function.topic.bean.CounselingMenu
import com.elsanex.toyo.function.topic.bean.GiveLikeBean
import com.elsanex.toyo.function.topic.bean.TopicBean
import com.elsanex.toyo.function.topic.view.TopicFragment
import com.elsanex.toyo.function.topic.view.TopicInfoActivity
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.OtherUtil
import me.valmetor.base.tools.json.GsonKit
import me.valmetor.umeng.R

class TopicPresenter(view: IView) : BasePresenter<NewsModel>(view) {
    init {
        // Assigned in init so that every request method below can use the model.
        model = NewsModel()
    }

    /**
     * Created on the first showPickCity call and reused after that.
     */
    private var optionsPickerView: OptionsPickerView<String>? = null
    /**
     * cityList holds the top-level names from the province JSON. provinceList uses the same
     * indexes: entry i lists the second-level names under cityList[i].
     */
    private val cityList = ArrayList<String>()
    private val provinceList = ArrayList<List<String>>()
    /**
     * A refresh resets the counter to 1, and each load-more adds one before the request is sent.
     * For example, a refresh followed by two load-mores requests pages 1, 2 and 3. The counter is
     * not rolled back if a request fails.
     */
    private var page = 1
    fun initCpNews(menuID: String?, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            if (!isRefresh) {
                page++
            }
        }
        model?.getNewsList(menuID, page, object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                val bean: TopicBean = GsonKit.jsonToBean(t!!, TopicBean::class.java)
                // Only code "200" reaches the view; any other code shows bean.msg as a toast and
                // leaves the view unchanged.
                if (bean.code == "200") {
                    if (isRefresh) {
                        view.updateView(getMessage(1, bean))
                    } else {
                        view.updateView(getMessage(2, bean))
                    }
                } else {
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }

    fun initData(cId: String) {
        val menus = ArrayList<String>()
        val list = ArrayList<TopicFragment>()
        model.getMenuList(cId, object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                val bean = GsonKit.jsonToBean(t!!, CounselingMenu::class.java)
                // Menus are read from data first and from res second; if both are null the method
                // returns without updating the view.
                val resList =
                    if (bean.data != null) {
                        bean.data
                    } else if (bean.res != null) {
                        bean.res
                    } else {
                        null
                    }
                if (resList != null) {
                    for (res in resList) {
                        val cpName = res.menu_name
                        // Names and fragments are added together, so entries with a null name or id
                        // are skipped and the two lists keep the same length.
                        val fragment = res.menu_id?.let { TopicFragment.newInstance(it) }
                        if (cpName != null && fragment != null) {
                            menus.add(cpName)
                            list.add(fragment)
                        }

                    }
                } else {
                    return
                }
                // The fragments travel as the message object and the tab names as a JSON array in
                // message.json, both in the same order.
                val message = getMessage(0, list)
                message.json = GsonKit.objectToJson(menus)
                view.updateView(message)
            }
        })
    }

    fun initCollection(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            if (!isRefresh) {
                page++
            }
        }
        model.getCollectionList(page, object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                val bean = GsonKit.jsonToBean(t!!, TopicBean::class.java)
                if (bean.code == "200") {
                    if (isRefresh) {
                        view.updateView(getMessage(1, bean))
                    } else {
                        view.updateView(getMessage(2, bean))
                    }
                } else {
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }

    /**
     * Set only by the picker's selection listener, in the form "<top-level name>-<second-level
     * name>".
     */
    private var cityName = ""
    fun initDataFragment(menuId: String?, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            if (!isRefresh) {
                page++
            }
        }
        model.getCityNewsList(
            menuId, cityName, page,
            object : EasyCallBack<String>() {
                override fun onSuccess(t: String?) {
                    super.onSuccess(t)
                    val bean: TopicBean = GsonKit.jsonToBean(t!!, TopicBean::class.java)
                    if (bean.code == "200") {
                        if (isRefresh) {
                            view.updateView(getMessage(1, bean))
                        } else {
                            view.updateView(getMessage(2, bean))
                        }
                    } else {
                        ToastUtils.show(bean.msg)
                    }

                }
            })
    }

    fun startInfo(item: TopicBean.MsgBean?) {
        if (item != null) {
            // The title is passed as its own extra, and the whole item is serialized to JSON for
            // the detail screen.
            val intent = Intent(view.rxContext, TopicInfoActivity::class.java)
            intent.putExtra("extra_counseling_info_title", item.title)
            intent.putExtra("extra_counseling_info", GsonKit.objectToJson(item))
            startActivity(intent)
        }
    }

    fun likeIt(news_id: String, isLike: Boolean, position: Int) {
        model.addLikeOrNot(news_id, isLike, object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                val giveLikeBean = GsonKit.jsonToBean(t, GiveLikeBean::class.java)
                // On code 200 the row position is written into the result so the view can tell
                // which row changed. Any other code is ignored, and errors are only printed.
                if (giveLikeBean.code == "200") {
                    giveLikeBean.data.position = position
                    view.updateView(getMessage(3, giveLikeBean.data))
                }
            }

            override fun onError(e: ApiException?) {
                println(e?.message)
            }
        })
    }

    fun parseProvinceJson() {
        // Parsing runs once. Later calls return early after both lists are filled, but if the file
        // gave no usable entries it is read again on the next call.
        if (cityList.isNotEmpty() && provinceList.isNotEmpty()) return
        val jsonStr = OtherUtil.getJson(OtherUtil.PROVINCE_FILE_NAME)
        val type = object : TypeToken<List<ProvinceModel?>?>() {}.type
        val jsonData: List<ProvinceModel>? =
    Gson().fromJson<List<ProvinceModel>>(jsonStr, type)
        if (jsonData != null) {
            for (item in jsonData) {
                // Entries without a city list are skipped so names and city lists stay aligned.
                if (item.city == null) continue
                cityList.add(item.name)
                val list = ArrayList<String>()
                for (bean in item.city) {
                    list.add(bean.name)
                }
                provinceList.add(list)
            }
        }
    }
    fun showPickCity(textView: TextView) {
        this.parseProvinceJson()
        // A reused picker keeps the listener from the first call, so selections go on updating the
        // TextView passed the first time.
        val optionsPickerView1 = this.optionsPickerView
        if (optionsPickerView1 != null) {
            optionsPickerView1.show()
            return
        }
        val picker: OptionsPickerView<String>? = OptionsPickerBuilder(
            view.rxContext,
            OnOptionsSelectListener { options1, options2, options3, _ ->
                cityName = "${cityList[options1]}-${provinceList[options1][options2]}"
                textView.text = "${provinceList[options1][options2]}[城市切换]"
                view.updateView(getMessage(3,3))
                // Storing the chosen indexes means the reused picker opens on the last selection.
                optionsPickerView?.setSelectOptions(options1, options2, options3)

            }).setCancelText("取消").setSubmitText("确定").setTitleText("选择籍贯")
            .setCancelColor(UMSLEnvelopeBuild.mContext.resources.getColor(R.color.colorPrimary)).setSubmitColor(
            UMSLEnvelopeBuild.mContext.resources.getColor(
                R.color.colorPrimary
            )
        ).build()
        optionsPickerView = picker
        // Links the two levels: picking index i in cityList shows provinceList[i] in the second
        // column.
        picker?.setPicker(cityList, provinceList)
        optionsPickerView?.show()
    }
}
