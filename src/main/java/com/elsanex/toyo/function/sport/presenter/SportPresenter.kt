package com.elsanex.toyo.function.sport.presenter

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.view.PostMomentActivity
import com.elsanex.toyo.function.sport.bean.TreasureHuntAnswerResult
import com.elsanex.toyo.function.sport.bean.TreasureHuntQuestion
import com.elsanex.toyo.function.sport.bean.TuBuList
import com.elsanex.toyo.function.sport.bean.TuYuMusic
import com.elsanex.toyo.function.sport.bean.TuYuMusicDetail
import com.elsanex.toyo.function.sport.view.IndoorSportActivity
import com.elsanex.toyo.function.sport.view.MedalActivity
import com.elsanex.toyo.function.sport.view.OutdoorSportActivity
import com.elsanex.toyo.function.sport.view.SportResultActivity
import com.elsanex.toyo.function.sport.view.SportInformationActivity
import com.elsanex.toyo.function.sport.view.SportSettingActivity
import com.elsanex.toyo.function.sport.view.TuBuListActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.elsanex.toyo.common.HttpOssManager
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.hjq.toast.ToastUtils
import com.umeng.pro.GeoUtils
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import com.elsanex.toyo.function.sport.bean.SportTotalBean
import com.umeng.pro.TuBuModel
import com.netease.nim.uikit.api.NimUIKit
import me.valmetor.base.net.bean.User

/**
 * Presenter of the sport screens: starting an outdoor or indoor sport, uploading it and its
 * certificate, the 徒遇 list, hiking music and treasure hunts. Answers reach the view as messages
 * whose type the screen knows (see each method).
 */
class SportPresenter(view: IView) : BasePresenter<SportModel>(view) {

    init {
        model = SportModel()
    }

    // ---------------------------------------------------------------- starting a sport

    /** Opens the outdoor screen for a hike (1) or climb (2), in a circle when circleId is set. */
    fun startSport(sportType: Int, circleId: String?) {
        val intent = Intent(view.rxContext, OutdoorSportActivity::class.java)
        intent.putExtra("sport_type", sportType)
        intent.putExtra("circleId", circleId)
        startActivity(intent)
    }

    fun startIndoorWalk(circleId: String?) {
        val intent = Intent(view.rxContext, IndoorSportActivity::class.java)
        intent.putExtra("circleId", circleId)
        startActivity(intent)
    }

    /** The outdoor screen's settings icon: the sport form and weight (SportInformationActivity). */
    fun openSettings() {
        startActivity(Intent(view.rxContext, SportInformationActivity::class.java))
    }

    /** The sport pick's permission hint: the sport settings (permissions, background running). */
    fun openSportPermissionSetting() {
        startActivity(Intent(view.rxContext, SportSettingActivity::class.java))
    }

    /** Asks the system to exempt the app from battery optimisation, so tracking goes on with the screen off. */
    fun requestIgnoreBatteryOptimizations() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val context = view.rxContext
            val powerManager = context.getSystemService(PowerManager::class.java)
            if (!powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:" + context.packageName)
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Keeps the race, park, circle and area for the sport being started, so a resumed sport restores
     * them (OutdoorSportActivity reads sport_event_Id, sport_park_Id, sport_circle_Id and
     * sport_coordinates, joined with '#').
     */
    fun saveSportInfo(eventId: String?, parkId: String?, circleId: String?, coordinates: ArrayList<String>?) {
        GeoUtils.trackConf.edit()
            .putString("sport_event_Id", eventId)
            .putString("sport_park_Id", parkId)
            .putString("sport_circle_Id", circleId)
            .putString("sport_coordinates", coordinates?.joinToString(GeoUtils.SEPARATOR) ?: "")
            .apply()
    }

    /** The area's "longitude,latitude" strings as points; entries that are not such a pair are skipped. */
    fun parseCoordinates(coordinates: ArrayList<String>?): ArrayList<LatLng> {
        val points = ArrayList<LatLng>()
        coordinates?.forEach {
            val split = it.split(",")
            if (split.size == 2) {
                points.add(LatLng(split[1].toDouble(), split[0].toDouble()))
            }
        }
        return points
    }

    /**
     * The track starts at the first fix that holds a real position; the caller has already kept
     * only GPS fixes within its accuracy radius.
     */
    fun findStartingPoint(trackPoints: ArrayList<LatLng>, location: BDLocation): Boolean =
        trackPoints.isEmpty() && !GeoUtils.isZeroLocation(location.latitude, location.longitude)

    /** Publishes a moment from the sport (2: 打卡脱单, 3: a hike). */
    fun postMoment(publishType: Int) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, PostMomentActivity::class.java)
            intent.putExtra("businessType", publishType)
            startActivity(intent)
        }
    }

    fun showIntro() = showIntro("打卡脱单说明", "http://oss.media.example/walk/lovePark_walk_intro.jpg")

    fun showIntro(title: String, url: String) {
        val intent = Intent(view.rxContext, WebPageActivity::class.java)
        intent.putExtra("extr_url", url)
        intent.putExtra("extra_title", title)
        startActivity(intent)
    }

    // ---------------------------------------------------------------- finishing a sport

    /** Sends the finished sport. Answers 1 when stored, 2 on any failure (the screen lets the user retry). */
    fun uploadSportData(eventId: String?, sportType: Int, distance: String, duration: String, startTime: Long,
                        altitude: String, circleId: String?) {
        model.uploadLog(eventId, sportType, distance, duration, startTime, altitude, circleId,
            object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    view.updateView(getMessage(if (isOk(result)) 1 else 2, result))
                }

                override fun onError(e: ApiException?) {
                    super.onError(e)
                    view.updateView(getMessage(2, e?.message))
                }
            })
    }

    /** The sport is stored: its certificate screen opens. */
    fun onSportUploaded(eventId: String?, parkId: String?, circleId: String?) {
        val intent = Intent(view.rxContext, SportResultActivity::class.java)
        intent.putExtra("eventId", eventId)
        intent.putExtra("parkId", parkId)
        intent.putExtra("circleId", circleId)
        startActivity(intent)
    }

    /** Uploads the certificate image, then files it with the sport. Answers 1 when filed, 2 on failure. */
    fun uploadMedal(eventId: String?, parkId: String?, sportType: Int, medalImgPath: String, circleId: String?) {
        HttpOssManager.uploadFile(view.rxContext, medalImgPath, object : SimBaseCallBack<String>() {
            override fun onSuccess(url: String) {
                super.onSuccess(url)
                model.getMedal(eventId, parkId, sportType, url, circleId, object : EasyCallBack<String>() {
                    override fun onSuccess(result: String) {
                        super.onSuccess(result)
                        view.updateView(getMessage(if (isOk(result)) 1 else 2, result))
                    }

                    override fun onError(e: ApiException?) {
                        super.onError(e)
                        view.updateView(getMessage(2, e?.message))
                    }
                })
            }

            override fun onFail() {
                super.onFail()
                view.updateView(getMessage(2, ""))
            }
        })
    }

    /** The certificate is filed: the user's medals and tracks open. */
    fun onMedalReceived() {
        ToastUtils.show("证书已领取")
        startActivity(Intent(view.rxContext, MedalActivity::class.java))
    }

    // ---------------------------------------------------------------- 徒遇 list

    /** Joins the 徒遇 list, then opens it. */
    fun joinTuBuList() {
        model.locusSwitch(true, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (isOk(result)) {
                    UserManager.getInstance().updateUserInfo(false)
                    TuBuListActivity.start(view.rxContext)
                } else {
                    ToastUtils.show(message(result))
                }
            }
        })
    }

    fun openTuBuList() = joinTuBuList()

    /** Joins (true) or leaves (false) the 徒遇 list. */
    fun changeListSetting(open: Boolean) {
        model.locusSwitch(open, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                ToastUtils.show(message(result))
                if (isOk(result)) {
                    UserManager.getInstance().updateUserInfo(false)
                }
            }
        })
    }

    /** A page of the list; answers 2 with the hikers. */
    fun getTuBuList(page: Int) {
        model.getLocusUsers(page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                data(result)?.let {
                    view.updateView(getMessage(2, GsonKit.jsonToList(it.toString(), TuBuList::class.java)))
                }
            }
        })
    }

    /** Puts the user on the list at this position; answers 1 so the list reloads. */
    fun uploadLocation(longitude: String, latitude: String, location: String) {
        model.upLocation(longitude, latitude, location, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (isOk(result)) {
                    view.updateView(getMessage(1, ""))
                }
            }
        })
    }

    /** Renames where the user says they walk; answers 3 with the name, what = the row. */
    fun updateLocation(location: String, position: Int) {
        model.changeLocus(location, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (isOk(result)) {
                    val message = getMessage(3, location)
                    message.what = position
                    view.updateView(message)
                } else {
                    ToastUtils.show(message(result))
                }
            }
        })
    }

    // ---------------------------------------------------------------- music

    /** Answers 1 with a page of music kinds. */
    fun getTuYuMusicList(page: Int) {
        model.getMusicTypes(page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                data(result)?.let {
                    view.updateView(getMessage(1, GsonKit.jsonToList(it.toString(), TuYuMusic::class.java)))
                }
            }
        })
    }

    /** Answers 1 with the kind's title and poster. */
    fun getMusicDetail(typeId: String) {
        model.getMusicTypeInfo(typeId, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                data(result)?.let {
                    view.updateView(getMessage(1, GsonKit.jsonToBean(it.toString(), TuYuMusicDetail::class.java)))
                }
            }
        })
    }

    /** Answers 2 with a page of the kind's songs. */
    fun getMusicList(page: Int, typeId: String) {
        model.getMusicList(page, typeId, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                data(result)?.let {
                    view.updateView(getMessage(2, GsonKit.jsonToList(it.toString(), TuYuMusicDetail::class.java)))
                }
            }
        })
    }

    // ---------------------------------------------------------------- treasure hunt

    /** Answers 1 with the quiz of the treasure point. */
    fun getTreasureHuntQuestion(eventId: String?, treasureHuntId: Int) {
        model.getTreasureQuestion(eventId, treasureHuntId, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                data(result)?.let {
                    view.updateView(getMessage(1, GsonKit.jsonToBean(it.toString(), TreasureHuntQuestion::class.java)))
                }
            }
        })
    }

    /** Answers 1 with the verdict. */
    fun treasureHuntAnswer(eventId: String, answer: String) {
        model.submitAnswer(eventId, answer, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                data(result)?.let {
                    view.updateView(getMessage(1, GsonKit.jsonToBean(it.toString(), TreasureHuntAnswerResult::class.java)))
                }
            }
        })
    }

    /** Checks in at the park; answers 2 with the image the check-in earned. */
    fun punchCard(parkId: String?) {
        model.punch(parkId, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                if (!isOk(result)) {
                    ToastUtils.show(message(result))
                    return
                }
                // A check-in that earned a picture shows it; otherwise the server's word is shown.
                val img = data(result)?.takeIf { it.isJsonObject }?.asJsonObject?.get("img")?.takeUnless { it.isJsonNull }?.asString
                if (img.isNullOrEmpty()) ToastUtils.show(message(result)) else view.updateView(getMessage(2, img))
            }
        })
    }

    // ---------------------------------------------------------------- answers

    private fun isOk(result: String): Boolean =
        JsonParser.parseString(result).asJsonObject.get("code")?.asString == "200"

    private fun message(result: String): String =
        JsonParser.parseString(result).asJsonObject.get("msg")?.asString ?: ""

    /** The data of a "200" answer; any other answer shows its msg and gives null. */
    private fun data(result: String): JsonElement? {
        if (!isOk(result)) {
            ToastUtils.show(message(result))
            return null
        }
        return JsonParser.parseString(result).asJsonObject.get("data")?.takeUnless { it.isJsonNull }
    }

    // ---------------------------------------------------------------- the sport homepage

    /**
     * The signed-in user's sport totals and sport-community id (TuBu/getData): message 1 with the
     * TotalData; another code shows the server's msg.
     */
    fun loadData() {
        TuBuModel().getData(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, SportTotalBean::class.java) ?: return
                if (bean.code == "200" && bean.totalData != null) {
                    view.updateView(getMessage(1, bean.totalData))
                } else {
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }

    /** Before the homepage switches to a sport tab: the totals that tab shows, fetched again. */
    fun loadMomentData() = loadData()

    /** The homepage's settings button: the sport form and weight, as the outdoor screen's. */
    fun openSetting() = openSettings()

    // ---------------------------------------------------------------- the sport community tab

    private var membersPage = 1

    /** The community's members: 1 with the first page (isRefresh), 2 with the next one. */
    fun loadMembers(communityId: Int, isRefresh: Boolean) {
        val page = if (isRefresh) 1 else membersPage + 1
        model.getCommunityMembers(communityId, page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                data(result)?.let {
                    membersPage = page
                    view.updateView(getMessage(if (isRefresh) 1 else 2, GsonKit.jsonToList(it.toString(), User::class.java)))
                }
            }
        })
    }

    /** Opens the chat with a member; the chat account is the uid with the "toyu_" prefix. */
    fun chatWith(uid: String) {
        NimUIKit.startP2PSession(view.rxContext, "toyu_$uid")
    }
}
