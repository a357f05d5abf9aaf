package unnamed

/** A WeChat Pay order as the server issues it (the fields of its unified order). */
class WechatData(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String
)
