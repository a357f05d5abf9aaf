/*
 * Rx predicate that passes a ProfessorBean only when EmptyUtils.isNotEmpty accepts it, used to
 * filter the professor stream.
 */
package com.elsanex.toyo.function.professor.view

import com.elsanex.toyo.function.professor.bean.ProfessorBean
import io.reactivex.functions.Predicate
import me.valmetor.base.tools.json.EmptyUtils

object ProfessorNonEmptyFilter : Predicate<ProfessorBean> {
    @Throws(Exception::class)
    override fun test(it: ProfessorBean): Boolean {
        return EmptyUtils.isNotEmpty(it)
    }
}
