/*
 * Two tabs of the single VIP screen inflate the same one-TextView layout and fill it with text.
 * The service tab reads the SingleVipBean that newInstance stored in its arguments. The intro tab
 * needs no arguments and always shows a fixed text.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elsanex.toyo.R
import me.valmetor.base.net.bean.SingleVipBean

/** The single VIP's service tab: what the member has (term, days left, exposures left) and its tip. */
class VipServiceFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only a fragment made by newInstance has the bean: requireArguments throws when there are
        // no arguments, and !! throws when "bean" is missing.
        val bean = requireArguments().getParcelable<SingleVipBean>("bean")!!
        val text = inflater.inflate(R.layout.fragment_vip_text, container, false) as TextView
        // A vipStatus of "0" shows the tip alone; any other value, including an empty one, shows
        // four lines: term, time left, count, tip.
        text.text = if (bean.vipStatus == "0") bean.vip_tip
        else "${bean.vipTime}\n${bean.vipLasttime}\n${bean.vipNum}\n${bean.vip_tip}"
        return text
    }

    companion object {
        fun newInstance(bean: SingleVipBean) = VipServiceFragment().apply {
            // Passing the bean as arguments rather than as a field keeps it when Android recreates
            // the fragment.
            arguments = Bundle().apply { putParcelable("bean", bean) }
        }
    }
}

/** The single VIP's introduction tab. */
class VipIntroFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        (inflater.inflate(R.layout.fragment_vip_text, container, false) as TextView).apply { text = "单身管理VIP服务" }

    companion object {
        fun newInstance() = VipIntroFragment()
    }
}
