/*
 * Groups a UserSelect value and a UserSet value into one immutable holder, used as the data of
 * RunInformationBean.
 */
package com.elsanex.toyo.function.sport.bean

data class RunInformation(
    val user_select: UserSelect,
    val user_set: UserSet
)
