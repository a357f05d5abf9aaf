package com.umeng.pro

import me.valmetor.base.base.BaseModel

class PersonalCircleModel() : BaseModel()
