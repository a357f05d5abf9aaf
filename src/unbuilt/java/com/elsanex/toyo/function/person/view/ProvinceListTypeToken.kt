package com.elsanex.toyo.function.person.view

import com.elsanex.toyo.common.bean.ProvinceModel
import com.umeng.pro.q01

/**
 * 说明: 地址数据解析
 */
class ProvinceListTypeToken : q01<List<ProvinceModel>>()
