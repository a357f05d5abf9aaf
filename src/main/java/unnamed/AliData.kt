package unnamed

/** An Alipay order as the server issues it: the signed order string for the Alipay SDK. */
class AliData(val orderInfo: String)
