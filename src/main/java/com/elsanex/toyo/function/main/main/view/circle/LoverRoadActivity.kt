package com.elsanex.toyo.function.main.main.view.circle

/**
 * @类描述: 恋爱路线列表
 */
class LoverRoadActivity : CircleParkDetailActivity()
