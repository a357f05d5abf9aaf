/*
 * Groups a required uid string with a nullable run_type and user_weight.
 */
package com.elsanex.toyo.function.sport.bean

data class UserSet(val run_type: String?, val uid: String, val user_weight: String?)
