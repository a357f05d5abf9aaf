package unnamed

import me.valmetor.base.net.bean.HotCircleItemBean
import org.simple.eventbus.EventBus

/**
 * The user's own paid circles (TollCircle/MyPayCircle) in MyPaidCircleActivity. When there are
 * none it posts PaidCircleEmptyEvent, so the screen shows the way to the paid circles.
 */
class PaidCircleFragment : CircleListFragment() {

    companion object {
        fun create(): PaidCircleFragment = PaidCircleFragment()
    }

    override suspend fun fetch(page: Int): HotCircleItemBean = me.valmetor.base.net.getApi().getMyJoinedHotCircleList(page)

    override fun onLoaded(page: Int, bean: HotCircleItemBean) {
        if (page == 1 && bean.data.isEmpty()) {
            EventBus.getDefault().post(PaidCircleEmptyEvent())
        }
    }
}
