/*
 * Shows the result card for the most recently saved sport session: it loads that session and its
 * tracks from the local database, draws the combined track on a map with gestures turned off and
 * fills the score, user and time fields according to the sport type. initEventAndData runs initVar
 * before initView, because initView reads sport, trackPoints, sportDistance and mapUtil, which
 * only initVar sets. The fragment's resume, pause and destroy callbacks are passed on to mapUtil.
 * prepareMedalShare swaps the live map for a snapshot, renders clMain into a JPEG and hands its
 * path to the host SportResultActivity.
 */
package com.elsanex.toyo.function.sport.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.elsanex.toyo.App
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.utils.MapUtil
import com.elsanex.toyo.utils.TrackDbInitializer
import com.umeng.pro.GlideImageLoader
import com.umeng.pro.Sport
import com.umeng.pro.SportDaoUtil
import com.elsanex.toyo.function.sport.presenter.SportPresenter
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.valmetor.base.base.BaseFragment
import me.valmetor.base.tools.app.BitmapUtil
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.app.ViewUtil
import me.valmetor.base.tools.file.SDCardUtils
import me.valmetor.base.tools.time.TimeUtil

class SportResultFragment : BaseFragment<SportPresenter>() {

    private lateinit var rootView: View
    private lateinit var sport: Sport
    private lateinit var mapUtil: MapUtil
    /**
     * Sum of the distance of every track of the session; tracks of 1.2 and 0.8 give 2.0, shown
     * unformatted via toString.
     */
    private var sportDistance: Float = 0f
    private var eventId: String? = null
    /**
     * One inner list per stored track, so each segment keeps its own points when passed to
     * drawTrackLine.
     */
    private var trackPoints = ArrayList<ArrayList<LatLng>>()

    init {
        mPresenter = SportPresenter(this)
    }

    override fun lazyLoadData() {

    }

    override fun initEventAndData() {
        initVar()
        initView()
    }

    /**
     * Reads eventId from the arguments, makes sure the track database is set up, then loads the
     * last sport with all its tracks and creates the map helper.
     */
    private fun initVar(){
        arguments?.apply {
            eventId = getString("eventId")
        }

        val app = Utils.getApp() as App
        // The database is set up here when the app has no session yet, because the next line
        // dereferences daoSession with !!.
        if (app.daoSession == null) {
            TrackDbInitializer.initTrackDatabase(requireActivity().application)
        }
        val sportDaoUtil = SportDaoUtil.getInstance(app.daoSession!!)
        // With no stored sport the !! throws a NullPointerException, so this screen needs at least
        // one saved session.
        sport = sportDaoUtil.queryLastSport()!!
        sportDaoUtil.queryTracks(sport.id).forEach {
            // Each track's points are copied into a new ArrayList before being added to
            // trackPoints.
            trackPoints.add(ArrayList(it.trackPoints))
            sportDistance += it.distance
        }
        mapUtil = MapUtil()
    }

    private fun initView() {
        ViewUtil.shieldTouchEvent(requireView().findViewById(R.id.clResult))
        ViewUtil.hide(requireView().findViewById<MapView>(R.id.mapView).getChildAt(1))
        requireView().findViewById<MapView>(R.id.mapView).showScaleControl(false)

        mapUtil.init(requireView().findViewById(R.id.mapView))
        mapUtil.baiduMap?.isMyLocationEnabled = false
        mapUtil.baiduMap?.uiSettings?.apply {
            setAllGesturesEnabled(false)
        }
        // Caps the maximum zoom at 18 while keeping the map's own minimum zoom level.
        mapUtil.baiduMap?.setMaxAndMinZoomLevel(18f, mapUtil.baiduMap!!.minZoomLevel)

        // Draw the track once the map view has had time to lay out
        requireView().findViewById<MapView>(R.id.mapView).postDelayed({
            mapUtil.drawTrackLine(trackPoints, 0f, false)
        }, 1000)

        // Type 1 shows distance first and altitude second, type 2 swaps them; for any other type
        // these text views keep what the layout inflated.
        when (sport.type) {
            1 -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvScore1).text = sportDistance.toString()
                requireView().findViewById<AppCompatTextView>(R.id.tvScore1Name).text = "公里"
                requireView().findViewById<AppCompatTextView>(R.id.tvScore2).text = sport.altitude.toString()
                requireView().findViewById<AppCompatTextView>(R.id.tvScore2Name).text = "海拔"
                requireView().findViewById<AppCompatTextView>(R.id.tvSportType).text = "徒遇·户外徒步"
            }
            2 -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvScore1).text = sport.altitude.toString()
                requireView().findViewById<AppCompatTextView>(R.id.tvScore1Name).text = "海拔"
                requireView().findViewById<AppCompatTextView>(R.id.tvScore2).text = sportDistance.toString()
                requireView().findViewById<AppCompatTextView>(R.id.tvScore2Name).text = "公里"
                requireView().findViewById<AppCompatTextView>(R.id.tvSportType).text = "徒遇·户外登山"
            }
        }

        GlideImageLoader().load(Utils.getApp(), UserManager.getInstance().userInfo?.avatar,
                requireView().findViewById(R.id.civAvatar))
        // Falls back to an empty nickname when no user info or nickname is available.
        requireView().findViewById<AppCompatTextView>(R.id.tvNickname).text = UserManager.getInstance().userInfo?.nickname?.toString() ?: ""

        requireView().findViewById<AppCompatTextView>(R.id.tvTime).text = TimeUtil.formatTime(sport.startTime, "yyyy年MM月dd日 HH:mm")
        requireView().findViewById<AppCompatTextView>(R.id.tvDuration).text = TimeUtil.formatDuration(sport.duration)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.fragment_sport_outdoor_result, container, false)
        return rootView
    }

    /**
     * mapUtil is lateinit, so these forwards throw UninitializedPropertyAccessException if they
     * run before initVar has set it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapUtil.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapUtil.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapUtil.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Shows the place field only when it has text, so an empty field is left out of the rendered
     * image.
     */
    fun prepareMedalShare() {
        ViewUtil.showIf(requireView().findViewById<AppCompatEditText>(R.id.etPlace), !TextUtils.isEmpty(requireView().findViewById<AppCompatEditText>(R.id.etPlace).text))
        // Replace the live map with a static snapshot, then render the whole card to an image file
        mapUtil.baiduMap?.snapshot { bm ->
            requireView().findViewById<View>(R.id.bgMap).background = BitmapDrawable(resources, bm)
            ViewUtil.show(requireView().findViewById<View>(R.id.bgMap))
            ViewUtil.invisible(requireView().findViewById(R.id.mapView))
            // lifecycleScope runs on the main thread, so the view is drawn there, only the file
            // write moves to Dispatchers.IO, and the upload call is back on the main thread; the
            // cast requires the host activity to be a SportResultActivity.
            lifecycleScope.launch {
                val imgPath = SDCardUtils.getSdCardPath() + "/toyo/" + "medal_temp.jpg"
                // The bitmap takes clMain's current laid-out width and height, so the card must
                // already be measured.
                val bitmap = Bitmap.createBitmap(requireView().findViewById<ConstraintLayout>(R.id.clMain).width, requireView().findViewById<ConstraintLayout>(R.id.clMain).height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                requireView().findViewById<ConstraintLayout>(R.id.clMain).draw(canvas)
                withContext(Dispatchers.IO) {
                    BitmapUtil.saveBitmap(bitmap, imgPath)
                }
                (activity as SportResultActivity).uploadMedalImg(imgPath)
            }
        }

    }

    companion object Factory {
        @JvmStatic
        fun newInstance(eventId: String?): SportResultFragment {
            val fragment = SportResultFragment()
            val bundle = Bundle()
            bundle.putString("eventId", eventId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
