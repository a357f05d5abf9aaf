package com.elsanex.toyo.function.main

import android.content.Intent
import com.elsanex.toyo.function.sport.view.IndoorSportActivity
import com.elsanex.toyo.function.sport.view.OutdoorSportActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BaseModel
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit

class MainPresenter(view: IView) : BasePresenter<BaseModel>(view) {
    /**
     * sportType 3 opens the indoor screen. Every other value, including unknown ones, opens the
     * outdoor screen.
     */
    fun toSportActivity(sportType: Int) {
        val intent = if (sportType == 3) {
            Intent(view.rxContext, IndoorSportActivity::class.java)
        } else {
            Intent(view.rxContext, OutdoorSportActivity::class.java)
        }
        startActivity(intent)
    }
    fun openWebPage(title:String,url:String){
        val intent = Intent(view.rxContext,WebPageActivity::class.java)
        intent.putExtra("extra_title",title)
        intent.putExtra("extr_url",url)
        startActivity(intent)

    }
    /**
     * Sends the current token and passes data to the view as message 1, but only on code 200. data
     * may still be null there. Other codes, unparseable bodies and errors leave the view
     * unchanged.
     */
    fun getBetaData(){
        EasyHttp.get("bate/getBeta")
            .params("token", TokenManager.getInstance().token)
            .execute(object :SimpleCallBack<String>(){
                override fun onSuccess(result: String) {
                    val betaData = GsonKit.jsonToBean<BetaBean>(result, BetaBean::class.java)
                    if(betaData != null && betaData.code ==200){
                        view.updateView(getMessage(1,betaData.data))
                    }
                }

                override fun onError(e: ApiException?) {

                }

            })
    }
}
