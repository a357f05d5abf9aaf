/*
 * Bottom-sheet dialog with two PropFragment tabs and a balance label. onViewCreated reads uid,
 * nickname and prop_type from the arguments, builds the tabs, and opens the tab that matches
 * prop_type. A "wallet_balance_update" event asks the presenter to refresh the balance. The
 * presenter answers through updateView with type 2, which updates the label, saves the stored user
 * info and reposts the balance.
 */
package com.umeng.pro

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import me.jessyan.autosize.utils.AutoSizeUtils
import me.valmetor.base.base.AdapterViewPager
import me.valmetor.base.base.BaseBottomSheetDialogFragment
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.base.BaseMessage
import me.valmetor.base.tools.app.BarUtil
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class RewardDialogFragment : BaseBottomSheetDialogFragment<RewardPresenter>() {

    companion object {
        @JvmStatic fun newInstance(arguments: Bundle): RewardDialogFragment {
            val fragment = RewardDialogFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    private lateinit var fragments: ArrayList<PropFragment>
    private lateinit var titles: ArrayList<String>
    /**
     * Stays 2, which opens the first tab, when no arguments are set.
     */
    private var propType: Int = 2
    private lateinit var uid: String
    private lateinit var nickname: String

    private fun initVar() {
        mPresenter = RewardPresenter(this)
        val bundle = arguments
        // Without arguments, uid and nickname are never set and the Bundle code below throws
        // UninitializedPropertyAccessException. With arguments, a missing uid or nickname throws
        // NullPointerException through !!.
        if (bundle != null) {
            propType = bundle.getInt("prop_type")
            uid = bundle.getString("uid")!!
            nickname = bundle.getString("nickname")!!
        }
        // Fragment order matches titles: index 0 has prop_type 2 and index 1 has prop_type 1.
        fragments = ArrayList()

        val bundle2 = Bundle()
        bundle2.putInt("prop_type", 2)
        bundle2.putString("uid", uid)
        bundle2.putString("nickname", nickname)
        val propFragment2 = PropFragment.newInstance(bundle2)
        fragments.add(propFragment2)

        val bundle1 = Bundle()
        bundle1.putInt("prop_type", 1)
        bundle1.putString("nickname", nickname)
        bundle1.putString("uid", uid)
        val propFragment1 = PropFragment.newInstance(bundle1)
        fragments.add(propFragment1)

        titles = ArrayList()
        titles.add("打赏")
        titles.add("礼品")

    }

    private fun initView() {
        val tvBalance = requireView().findViewById<TextView>(R.id.tvBalance)
        val userInfo = UserManager.instance.userInfo
        // With no stored user info, the label shows "null".
        tvBalance.text = userInfo?.balance.toString()
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter =
            AdapterViewPager(childFragmentManager, fragments as MutableList<BaseFragment<*>>, titles)

        requireView().findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(requireView().findViewById(R.id.mViewPager))
        // prop_type 2 opens tab 0, and any other value, e.g. 1 or 5, opens tab 1.
        if (propType == 2) {
            requireView().findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(0,true)
        } else {
            requireView().findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(1,true)
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.TranslucentBgBottomSheetDialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // For example, 870 px plus a visible 126 px navigation bar gives 996 px. The same value is
        // used for the max height, so the sheet cannot grow taller.
        var peekHeight = AutoSizeUtils.dp2px(context, 290f)
        if (BarUtil.isNavBarVisible(mActivity)) peekHeight += BarUtil.getNavBarHeight()
        setPeekHeight(peekHeight)
        setMaxHeight(peekHeight)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initVar has to run first, since initView reads fragments and titles.
        initVar()
        initView()
    }


    @Subscriber(tag = "wallet_balance_update")
    fun updateBalance(msg: String) {
        // The message text is ignored, and only a refetch is requested.
        mPresenter?.refreshBalance()
    }

    override fun updateView(message: BaseMessage<*>) {
        super.updateView(message)
        // type 2 carries the current balance
        if (message.type == 2) {
            // obj must be an Int, otherwise this throws ClassCastException.
            val balance = message.obj as Int
            requireView().findViewById<TextView>(R.id.tvBalance).text =  balance.toString()

            var userInfo1 = UserManager.instance.userInfo
            userInfo1?.balance = balance

            UserManager.instance.saveUserInfo(UserManager.instance.userInfo)

            // Reposts the new balance under a different EventBus tag.
            EventBus.getDefault().post(balance, "nim_balance_update")
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.reward_dialog_fragment_layout
    }
}
