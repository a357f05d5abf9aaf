/*
 * Holds the paid-circle screens' data in LiveData that the screens observe. Each public method
 * launches a coroutine, calls the API, and either publishes the result in one LiveData or shows
 * the server's message. Every call runs through request, which turns any exception into a toast
 * but rethrows cancellation. As a result, cancelling the scope in onCleared stops pending calls
 * without a toast. MainScope runs on the main thread, which setting value requires.
 */
package unnamed

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.annotations.SerializedName
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import me.valmetor.base.net.getApi

/**
 * The paid circles' data: the menus of HotCircleActivity, and the cashier's three ways to pay
 * (HotCirclePayActivity): a WeChat order, an Alipay order, or coins. A refused request shows the
 * server's message.
 */
class CircleViewModel : ViewModel() {

    private val scope = MainScope()
    private val categories = MutableLiveData<List<CircleCategory>>()
    private val wxOrder = MutableLiveData<WxPayOrder>()
    private val aliOrder = MutableLiveData<AliPayOrder>()
    private val coinResult = MutableLiveData<TutuPayJoinResult>()

    /**
     * Read-only views of the MutableLiveData fields, so only this class can publish.
     */
    fun categoryList(): LiveData<List<CircleCategory>> = categories
    fun wxPayOrder(): LiveData<WxPayOrder> = wxOrder
    fun aliPayOrder(): LiveData<AliPayOrder> = aliOrder
    fun coinPayResult(): LiveData<TutuPayJoinResult> = coinResult

    fun loadCategories() = request {
        val menu = getApi().getHotCircleMenu()
        // A refused menu request still publishes an empty list, so observers get an answer either
        // way.
        categories.value = if (menu.code == "200") menu.data else emptyList()
    }

    fun requestWxPay(cid: String) = request {
        val result = getApi().wechatPayJoinCircle(cid)
        // A non-200 code and a 200 with no data both show the server's msg, and wxOrder keeps its
        // previous value.
        if (result.code == "200" && result.data != null) wxOrder.value = result.data else ToastUtils.show(result.msg)
    }

    fun requestAliPay(cid: String) = request {
        val result = getApi().aliPayJoinCircle(cid)
        // The order string is wrapped in AliPayOrder before it is published.
        if (result.code == "200" && result.data != null) aliOrder.value = AliPayOrder(result.data) else ToastUtils.show(result.msg)
    }

    fun payWithCoin(cid: String) = request {
        // Published whatever its code, so the observer checks code itself and decides what to
        // show.
        coinResult.value = getApi().tutuPayJoinCircle(cid)
    }

    private fun request(block: suspend () -> Unit) {
        scope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ToastUtils.show(e.message)
            }
        }
    }

    override fun onCleared() {
        // Stops unfinished requests once the owner is gone, so none sets a LiveData afterwards.
        scope.cancel()
    }
}

/** The WeChat order of TollCircle/payJoinCircle (pay_type wx), as JPay hands it to WeChat. */
@Keep
data class WxPayOrder(
    @SerializedName("appid") val appId: String = "",
    @SerializedName("partnerid") val partnerId: String = "",
    @SerializedName("prepayid") val prepayId: String = "",
    @SerializedName("noncestr") val nonceStr: String = "",
    @SerializedName("timestamp") val timeStamp: String = "",
    @SerializedName("sign") val sign: String = ""
)

/** The Alipay order string of TollCircle/payJoinCircle (pay_type zfb). */
data class AliPayOrder(val orderInfo: String)
