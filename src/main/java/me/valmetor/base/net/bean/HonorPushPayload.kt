/*
 * Wraps a single Notification as the whole payload body.
 */
package me.valmetor.base.net.bean

data class HonorPushPayload(val notification : Notification){

}
