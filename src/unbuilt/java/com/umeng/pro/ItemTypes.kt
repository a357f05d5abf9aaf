/*
 * Three integer constants, valued 1 to 3, grouped in one object.
 */
package com.umeng.pro

object ItemTypes {

    const val TYPE_ONE = 1

    const val TYPE_TWO = 2

    const val TYPE_THREE = 3

}
