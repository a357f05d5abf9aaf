package unnamed

import me.valmetor.base.base.BaseModel
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView

/**
 * The presenter slot of the paid-circle screens (HotCircleActivity, HotCirclePayActivity): their
 * work goes through CircleViewModel, so none is set.
 */
class Presenter(view: IView) : BasePresenter<BaseModel>(view)
