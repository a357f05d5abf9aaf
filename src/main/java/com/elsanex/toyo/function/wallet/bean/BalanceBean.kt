/*
 * Gson target for the balance reply; data starts as a Balance of 0.
 */
package com.elsanex.toyo.function.wallet.bean

/**
 * gold/userBlance：徒徒币余额
 */
class BalanceBean {
    var code: String? = null
    var msg: String? = null
    var data: Balance = Balance()

    class Balance {
        var balance: Int = 0
    }
}
