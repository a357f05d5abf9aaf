package com.elsanex.toyo.function.personalcircle.bean

// 接口返回响应json
data class PersonalCircleActivityBean(var code: String,
                                      var data: List<PersonalCircleActivityItem>,
                                      var msg: String)
