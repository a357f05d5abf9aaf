package unnamed

import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView

/** Presenter of MineContainerActivity: the page only hosts a fragment, so it asks for nothing itself. */
class MineContainerPresenter(view: IView) : BasePresenter<Any>(view)
