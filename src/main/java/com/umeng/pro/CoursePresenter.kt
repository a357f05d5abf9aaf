/*
 * Fetches a course's menu, its pages of courses and the user's learned-course log through
 * CourseModel, and hands each reply to the view as a numbered message. initData builds one
 * CourseFragment per menu entry and sends them as message 0, with the trimmed titles as JSON in
 * the same order. initDataFragment and initLearnCourse share the one page counter: a refresh
 * resets it to 1 and any other call advances it before the request, and the reply goes out as
 * message 1 for a refresh or message 2 for a further page. Calling both paging methods on one
 * presenter therefore moves the same counter.
 */
package com.umeng.pro

import android.content.Intent
import com.elsanex.toyo.function.course.bean.CourseBean
import com.elsanex.toyo.function.course.bean.CourseInfoBean
import com.elsanex.toyo.function.course.bean.EventMenuBean
import com.elsanex.toyo.function.course.bean.LearnCourseBean
import com.elsanex.toyo.function.course.view.CourseFragment
import com.elsanex.toyo.function.course.view.CourseInfoActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class CoursePresenter(view: IView) : BasePresenter<CourseModel>(view) {
    init {
        model = CourseModel()
    }

    private var page = 1

    /**
     * Nothing is requested when cId is null; titles and fragments are filled in step, so title i
     * names fragment i.
     */
    fun initData(cId: String?) {
        val titles = ArrayList<String>()
        val fragments = ArrayList<CourseFragment>()
        if (cId != null) {
            model.getCourseMenu(cId, object : EasyCallBack<String>() {
                override fun onSuccess(t: String?) {
                    super.onSuccess(t)
                    // Both t and data are forced non-null, so an empty body or a reply without
                    // data throws inside this callback and no message is sent.
                    val result = GsonKit.jsonToBean(t!!, EventMenuBean::class.java)
                    for (item in result.data!!.iterator()) {
                        titles.add(item.classname.trim())
                        val fragment = CourseFragment.newInstance(cId, item.threeid)
                        fragments.add(fragment)
                    }
                    val msg = getMessage(0, fragments)
                    msg.json = GsonKit.objectToJson(titles)
                    view.updateView(msg)
                }
            })
        }
    }

    /**
     * 初始化fragment数据
     */
    fun initDataFragment(secId: String?, menuId: String?, isRefresh: Boolean) {
        // Example: a refresh asks for page 1, then two non-refresh calls ask for pages 2 and 3;
        // the counter moves before the reply arrives, even if that request later fails.
        if (isRefresh) {
            page = 1
        }else if(!isRefresh){
            page += 1
        }
        model.getCourseList(secId, menuId, page, object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                // A null body gives a null list, and the view still receives message 1 or 2
                // carrying null.
                val result = t?.let { GsonKit.jsonToBean(it, CourseInfoBean::class.java) }
                if (isRefresh) {
                    view.updateView(getMessage(1, result?.data?.list))
                } else if (!isRefresh) {
                    view.updateView(getMessage(2, result?.data?.list))
                }
            }
        })
    }

    /**
     * A null courseBean still opens CourseInfoActivity, with all three extras null.
     */
    fun startCourseInfo(courseBean: CourseBean?){
        startActivity(Intent(view.rxContext,CourseInfoActivity::class.java).apply {
            putExtra("extra_course_title", courseBean?.title)
            putExtra("extra_course_id", courseBean?.eventid)
            putExtra("extra_course_type", courseBean?.class_type)
        })
    }

    /**
     * 已学的课程
     */
    fun initLearnCourse(isRefresh: Boolean){
        if (isRefresh) {
            page = 1
        }else if(!isRefresh){
            page += 1
        }
        model.getCourseLog(page, object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                val result = t?.let { GsonKit.jsonToBean(it,LearnCourseBean::class.java) }
                // Only code "200" delivers the data; any other code or a null body sends message 0
                // with an empty string, and page keeps its advanced value.
                if(result?.code == "200"){
                    if (isRefresh) {
                        view.updateView(getMessage(1, result.data))
                    } else if (!isRefresh) {
                        view.updateView(getMessage(2, result.data))
                    }
                }else{
                    view.updateView(getMessage(0,""))
                }
            }
        })
    }
}
