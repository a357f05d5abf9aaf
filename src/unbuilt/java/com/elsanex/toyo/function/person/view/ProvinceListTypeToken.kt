package com.elsanex.toyo.function.person.view

import com.elsanex.toyo.common.bean.ProvinceModel
import com.google.gson.reflect.TypeToken

/**
 * 说明: 地址数据解析
 */
class ProvinceListTypeToken : TypeToken<List<ProvinceModel>>()
