package me.valmetor.base.net.bean

/**
 * One activity type in EventTypeBean.typeList (ApiService.getEventType). Nothing reads its fields
 * yet.
 */
class Type
