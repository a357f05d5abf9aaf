/*
 * Lists a city's parks, nearest to the user first, and handles a tap according to a business type
 * passed in the intent. initData reads the parks, location and type, fills each park's distance
 * through the presenter and sorts the list. initView sets the title, binds the list to
 * ParkListAdapter and wires clicks, so it must follow initData, whose fields it reads.
 */
package com.elsanex.toyo.function.selfwalking.view

import android.os.Bundle
import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import com.baidu.mapapi.model.LatLng
import com.elsanex.toyo.function.selfwalking.adapter.ParkListAdapter
import com.elsanex.toyo.function.selfwalking.bean.CityPark
import com.elsanex.toyo.utils.EmptyViewFactory
import com.umeng.pro.SelfWalkingPresenter
import kotlinx.android.synthetic.main.activity_self_walking_park_list.*
import me.valmetor.base.R
import me.valmetor.base.base.BaseSwipeBackActivity
import org.simple.eventbus.EventBus

class ParkListActivity : BaseSwipeBackActivity<SelfWalkingPresenter>() {
  private lateinit var cityParks: ArrayList<CityPark>
  private lateinit var myLocation: LatLng
  private var businessType = TYPE_SELECT_PARK
  private lateinit var mAdapter: ParkListAdapter
  private lateinit var tvTitle: TextView
  private lateinit var flBack: FrameLayout

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(com.elsanex.toyo.R.layout.activity_self_walking_park_list)
    initData()
    initView()
  }

  override fun initData() {
    mPresenter = SelfWalkingPresenter(this)
    businessType = intent.getIntExtra("businessType", TYPE_SELECT_PARK) //1-约伴 2-约步 3-线上赛事 -1 选择公园
    cityParks = intent.getParcelableArrayListExtra("parks")

    myLocation = intent.getParcelableExtra<Parcelable>("my_latlng") as LatLng
    cityParks.forEach {
      // Each park center is a coordinate string turned into a LatLng; the presenter gives the
      // distance back as a string, parsed to Float here.
      var lng = mPresenter?.coordinateStr2LatLng(it.center)
      val diStr  = mPresenter?.getDistance(myLocation, lng!!)
      it.distance = (diStr?.toFloat())!!
    }
    // Zero or one park is already in order, so sorting is skipped.
    if (cityParks.size > 1) {
      cityParks.sortWith(DistanceComparator())
    }
  }

  override fun initView() {
    flBack = findViewById(R.id.toolbar_back)
    tvTitle = findViewById(R.id.toolbar_title)
    // Other values, including TYPE_SELECT_PARK, keep the title set by the layout.
    when (businessType) {
      TYPE_SELF_WALKING -> tvTitle.text = "自助徒步公园列表"
      1 -> tvTitle.text = "约伴活动公园列表"
      2 -> tvTitle.text = "约步活动公园列表"
      3 -> tvTitle.text = "线上赛事公园列表"
    }
    flBack.setOnClickListener {
      onBackPressed()
    }
    mAdapter = ParkListAdapter(businessType, cityParks)
    rvParks.layoutManager = LinearLayoutManager(
        applicationContext, OrientationHelper.VERTICAL, false)
    rvParks.adapter = mAdapter
    mAdapter.setOnItemClickListener { adapter, _, position ->
      val city = adapter.data[position] as CityPark
      when (businessType) {
        TYPE_SELF_WALKING -> {

        }
        // The chosen CityPark is posted on EventBus under this tag and the list closes.
        TYPE_SELECT_PARK -> {
          EventBus.getDefault().post(city, "self_walking_show_the _park")
          onBackPressed()
        }
        else -> {
          val bundle = Bundle()
          bundle.putString("extra_title", city.name)
          bundle.putString("park_id", city.id) //公园ID
          bundle.putInt("act_type", businessType) //活动类型
          mPresenter?.toSingleTypeActActivity(bundle)
        }
      }
    }
    if (cityParks.isEmpty()) {
      mAdapter.setEmptyView(EmptyViewFactory.createEmptyView("暂无当前城市的公园数据"))
    }
  }

  /**
   * Sorts ascending by distance: for 1.2 and 0.8 compareValues returns a positive number, so the
   * 0.8 park comes first.
   */
  class DistanceComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
      val dis1 = (o1 as CityPark).distance
      val dis2 = (o2 as CityPark).distance
      return compareValues(dis1, dis2)
    }
  }

  companion object {
    const val TYPE_SELF_WALKING = -2
    const val TYPE_SELECT_PARK = -1
  }
}
