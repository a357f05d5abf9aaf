/*
 * Builds the expert tabs from the server's menus and loads each tab's experts page by page,
 * sending both to the view through updateView. Tapping an expert opens the profile screen with the
 * whole item as JSON.
 */
package com.elsanex.toyo.function.professor.presenter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elsanex.toyo.function.main.home.bean.DirBean
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.professor.view.ProfessorFragment
import com.elsanex.toyo.function.professor.view.ProfessorInfoActivity
import com.umeng.pro.OtoModel
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

/**
 * The experts: one tab per menu (type 0: fragments in obj, titles as a JSON list), and per tab the
 * paged experts (type 1 first page, 2 next page).
 */
class ProfessorPresenter(view: IView) : BasePresenter<OtoModel>(view) {
    /**
     * One counter is shared by every menuId this presenter loads, so switching menus without a
     * refresh continues from the old count.
     */
    private var page = 1

    init {
        model = OtoModel()
    }

    fun loadTabs() {
        model.getOtoMenu(object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                if (t == null) return
                val menus = GsonKit.jsonToList(t, DirBean::class.java)
                val fragments = ArrayList<BaseFragment<*>>()
                val titles = ArrayList<String?>()
                menus.forEach {
                    // A menu without an id still gets a tab, created with an empty id.
                    fragments.add(ProfessorFragment.newInstance(it.menu_id ?: ""))
                    titles.add(it.menu_name)
                }
                val message = BaseMessage<List<BaseFragment<*>>>(0, fragments)
                // Titles travel as JSON beside the fragments and keep the same order, so title i
                // names fragment i.
                message.json = GsonKit.objectToJson(titles)
                view.updateView(message)
            }
        })
    }

    fun loadData(menuId: String?, refresh: Boolean) {
        if (refresh) page = 1
        model.getOtoIndex(menuId, page, object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                if (t == null) return
                val data = GsonKit.jsonToList(t, HomeItemBean::class.java).toMutableList()
                // For example, a refresh requests page 1 and sends type 1; page then becomes 2,
                // and the next load sends type 2.
                view.updateView(getMessage(if (page == 1) 1 else 2, data))
                page++
            }
        })
    }

    fun onItemClick(adapter: BaseQuickAdapter<HomeItemBean, *>, position: Int) {
        adapter.getItem(position)?.let {
            val intent = Intent(view.rxContext, ProfessorInfoActivity::class.java)
            // The whole expert item is serialised, not just an id.
            intent.putExtra("extra_professor_info", GsonKit.objectToJson(it))
            startActivity(intent)
        }
    }
}
