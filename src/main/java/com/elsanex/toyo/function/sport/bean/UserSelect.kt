/*
 * Wraps a single RunType value in the field run_type.
 */
package com.elsanex.toyo.function.sport.bean

data class UserSelect(val run_type:RunType)
