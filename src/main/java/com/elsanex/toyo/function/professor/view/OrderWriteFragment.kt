/*
 * Lets the user pick one of a teacher's dates and one of its time slots, type a question and
 * submit an order. initEventAndData sets up two horizontal lists. Picking a date loads that date's
 * slots into the time list and clears the slot choice. Each pick pushes into a subject whether
 * both a date and a slot are chosen, and that subject shows or hides the commit button. The
 * presenter replies through updateView: type 2 carries the schedule that fills the date list, and
 * type 1 passes a value to the host activity's pay screen.
 */
package com.elsanex.toyo.function.professor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.professor.adapter.TeacherDateAdapter
import com.elsanex.toyo.function.professor.adapter.TeacherTimeAdapter
import com.elsanex.toyo.function.professor.bean.TeacherTimeBean
import com.umeng.pro.ProfessorInfoPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_order_write.*
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.ArmsUtils

class OrderWriteFragment : BaseFragment<ProfessorInfoPresenter>() {

   companion object {

        /**
         * Puts both ids into the arguments under the keys that initEventAndData reads back, so the
         * fragment should be built here.
         */
        fun getInstance(teacherId: String, chargeId: String): OrderWriteFragment {
            val fragment = OrderWriteFragment()
            val bundle = Bundle()
            bundle.putString("teacherId", teacherId)
            bundle.putString("chargeId", chargeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_order_write, container, false)
    }

    /**
     * Moves each loaded schedule to the main thread, where its dateList replaces the date
     * adapter's data.
     */
    private lateinit var publishSubject: PublishSubject<TeacherTimeBean>

    /**
     * Emits true only when neither selection is -1, and the commit button's visibility follows
     * each value.
     */
    private lateinit var publishSubjectCommit: PublishSubject<Boolean>
    private lateinit var dateAdapter: TeacherDateAdapter
    private lateinit var timeAdapter: TeacherTimeAdapter
    private lateinit var teacherTimeBean: TeacherTimeBean

    override fun lazyLoadData() {
    }

    override fun initEventAndData() {
        mPresenter = ProfessorInfoPresenter(this)
        val teacherId = arguments?.getString("teacherId")
        val chargeId = arguments?.getString("chargeId")
        ArmsUtils.configRecycleView(IRecyclerView_data, LinearLayoutManager(rxContext, RecyclerView.HORIZONTAL, false))
        ArmsUtils.configRecycleView(IRecyclerView_time, LinearLayoutManager(rxContext, RecyclerView.HORIZONTAL, false))

        // The click listener refers to timeAdapter and publishSubjectCommit, which are assigned
        // further down this method; it only runs when a date is clicked.
        dateAdapter = TeacherDateAdapter(mutableListOf())
        //菜单点击事件
        dateAdapter.setOnItemClickListener { _, _, position ->
            //如果不需要刷新其它
            if (dateAdapter.selectPosition == position) {
                // Clicking the date that is already selected keeps the current slot choice and
                // does not reload the slots.
                return@setOnItemClickListener
            }
            dateAdapter.selectPosition = position
            //拿到子布局
            timeAdapter.setNewData(dateAdapter.getItem(position)?.time_array)
            // A new date never keeps the old slot. For example, with date 0 and slot 2 chosen,
            // clicking date 1 sets the slot to -1, so the emit below sends false and hides the
            // button.
            timeAdapter.selectPosition = -1

            publishSubjectCommit.onNext((dateAdapter.selectPosition != -1) && (timeAdapter.selectPosition != -1))

        }

        IRecyclerView_data.adapter = dateAdapter

        timeAdapter = TeacherTimeAdapter(mutableListOf())
        IRecyclerView_time.adapter = timeAdapter
        timeAdapter.setOnItemClickListener { _, _, position ->
            timeAdapter.selectPosition = position
            publishSubjectCommit.onNext((dateAdapter.selectPosition != -1) && (timeAdapter.selectPosition != -1))
        }

        publishSubject = PublishSubject.create()
        publishSubject.observeOn(AndroidSchedulers.mainThread())
                .map { it.dateList }
                .subscribe { data -> dateAdapter.setNewData(data) }

        // The presenter's answer comes back in updateView as message type 2.
        mPresenter?.initDataOrderFragment(teacherId)

        publishSubjectCommit = PublishSubject.create()
        publishSubjectCommit.observeOn(AndroidSchedulers.mainThread())
                .subscribe { data ->
                    btnCommit.visibility = if (data) View.VISIBLE else View.GONE
                }

        RxView.clicks(btnCommit).subscribe {
            if (UserManager.getInstance().checkLogin(rxContext)) {
                // The commit is sent only for a logged-in user, with both ids, the date_id of the
                // selected slot and the typed question.
                mPresenter?.commit(chargeId, teacherId, timeAdapter.getItem(timeAdapter.selectPosition)?.date_id, edit_question.text.toString())
            }
        }

    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {

            2 -> {
                // Keeps the schedule and sends it through the subject, so the date adapter is
                // refreshed on the main thread.
                teacherTimeBean = message.obj as TeacherTimeBean
                publishSubject.onNext(teacherTimeBean)
            }
            1 -> {
                (rxContext as OrderProfessorActivity).showPayFragment(message.obj.toString())
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
