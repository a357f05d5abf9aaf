/*
 * A dialog fragment that shows filter types in a horizontal list, lets the user pick one and then
 * opens YuebuMatchFilterActivity with that choice. The arguments from newInstance are read in
 * onActivityCreated and handed to the presenter. The view is then built and the presenter is asked
 * for filter types, whose reply arrives in updateView as message type 1. The chosen id and name
 * sit in two lateinit fields shared by the item click handler, updateView and the confirm button.
 */
package com.elsanex.toyo.function.tubufriend.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.old.cp.adapter.FilterTypeAdapter
import com.elsanex.toyo.function.old.cp.bean.FilterType
import com.elsanex.toyo.function.old.cp.view.YuebuMatchFilterActivity
import com.umeng.pro.CommonPresenter2
import com.umeng.pro.GlideImageLoader
import kotlinx.android.synthetic.main.tubu_friend_match_type_dialog_layout.*
import me.valmetor.base.base.BaseDialogFragment
import me.valmetor.base.base.BaseMessage
import org.simple.eventbus.EventBus

class MatchTypeDialog : BaseDialogFragment<CommonPresenter2>() {

    /**
     * The presenter is created at construction so it already exists when onActivityCreated calls
     * setBusinessType and getMatchFilterType.
     */
    init {
       mPresenter = CommonPresenter2(this)
    }

    private lateinit var filterTypeAdapter: FilterTypeAdapter

    /**
     * Assigned only by an item click or by the first entry of a non-empty type-1 list; reading it
     * before either happens throws UninitializedPropertyAccessException.
     */
    private lateinit var curFilterTypeId: String

    private lateinit var curFilterTypeName: String

    private var tid:String? = null
    /**
     * Values 2 and 3 switch the title and button text in initView.
     */
    private var  businessType:Int = 1

    companion object{
        /**
         * These keys must match the ones read in onActivityCreated and forwarded to the activity
         * on confirm.
         */
        fun newInstance(businessType: Int,tid:String? = null) = MatchTypeDialog().apply {
            val args = Bundle().apply {
                putString("extra_id",tid)
                putInt("extra_business_type",businessType)
            }
            arguments = args
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.run {
            tid = getString("extra_id")
            // getInt returns 0 when the key is absent, which replaces the field's default of 1.
            businessType = getInt("extra_business_type")
            mPresenter?.setBusinessType(businessType)
        }
        // initView must run before loadData so the adapter exists by the time updateView receives
        // the list.
        initView()
        loadData()
    }
    @SuppressLint("SetTextI18n")
    private fun initView() {
        if(businessType==3 || businessType==2) {
            tvTitle.text = "选择筛选类型"
            btnConfirm.text = "开始筛选"
        }
        val userPhoto = UserManager.getInstance().getUserInfo()?.avatar
        val yj = GlideImageLoader()
        yj.loadImage(requireContext(), userPhoto, civAvatar)
        filterTypeAdapter = FilterTypeAdapter(ArrayList())
        
        rvFilterType.layoutManager = LinearLayoutManager(rxContext, LinearLayoutManager.HORIZONTAL, false)
        rvFilterType.adapter = filterTypeAdapter
        // Clicking row i stores its id as the adapter's checkId, redraws every row so only that
        // row shows as checked, and keeps its id and name for confirm.
        filterTypeAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, i ->
            val filterType = filterTypeAdapter.data[i] as FilterType
            filterTypeAdapter.checkId = filterType.id
            filterTypeAdapter.notifyDataSetChanged()
            curFilterTypeId = filterType.id
            curFilterTypeName = filterType.name
        }

        ibClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Forwards the selection together with the dialog's own arguments, then closes the dialog.
        btnConfirm.setOnClickListener {
            val intent = Intent(rxContext, YuebuMatchFilterActivity::class.java)
            intent.putExtra("filter_type_id", curFilterTypeId)
            intent.putExtra("filter_type_name", curFilterTypeName)
            intent.putExtra("extra_id",tid)
            intent.putExtra("extra_business_type",businessType)
            startActivity(intent)
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tubu_friend_match_type_dialog_layout, container, false)
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        when (message.type) {
            1 -> {
                val list = message.obj as MutableList<FilterType>
                if (list.isNotEmpty()) {
                    filterTypeAdapter.checkId = list[0].id
                    // The first item is pre-selected only when the list is non-empty.
                    curFilterTypeId = list[0].id
                    curFilterTypeName = list[0].name
                }
                filterTypeAdapter.setNewData(list)
                // An empty list leaves nothing selected, so confirm is disabled.
                btnConfirm.isEnabled = list.isNotEmpty()
            }
            2->{
                ToastUtils.show("已发布")
                // Posts an empty string under the "moment_update" tag for subscribers of that tag.
                EventBus.getDefault().post("", "moment_update")
                dismissAllowingStateLoss()
            }
            else->{

            }
        }
    }

    private fun loadData() {
        mPresenter?.getMatchFilterType()
    }


}
