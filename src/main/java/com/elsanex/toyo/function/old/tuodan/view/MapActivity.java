/*
 * Shows the user's own position on a map with gestures and controls turned off, under a spinning
 * radar image, while it looks up nearby users and then hands off to NearActivity. onCreate calls
 * initView, which sets up the map and asks for a first position update, and then initData.
 * initData either asks the presenter to turn the nearby feature on, or, once location permission
 * is granted, starts location and schedules a user lookup three seconds later. Presenter results
 * come back through updateView. The orientation sensor, registered in onResume and removed in
 * onStop, keeps the marker's heading current by reusing the latitude, longitude and accuracy
 * stored by changePosition.
 */
package com.elsanex.toyo.function.old.tuodan.view;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.elsanex.toyo.common.UserManager;
import com.elsanex.toyo.view.RadarImageView;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.umeng.pro.BDMapLocation;
import io.reactivex.Observable;
import com.umeng.pro.BlindDatePresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.pro.GlideImageLoader;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.valmetor.base.R;
import me.valmetor.base.base.BaseActivity;
import me.valmetor.base.base.BaseMessage;
import me.valmetor.base.tools.app.ArmsUtils;
import me.valmetor.base.tools.json.EmptyUtils;
import me.valmetor.base.view.CircleImageView;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 附近地图界面
 */
public class MapActivity extends BaseActivity<BlindDatePresenter> implements SensorEventListener {
    //定义地图
    private MapView        mapView;
    /**
     * Set in initView from mapView.getMap(). onCreate's setMapType call, onSensorChanged and
     * onDestroy use it without a null check, so initView must run before any of them.
     */
    private BaiduMap       baiduMap;
    //传感器管理者
    private SensorManager  sensorManager;
    /**
     * Rebuilt on every accepted position update and every accepted sensor turn; only the latest
     * instance is handed to the map.
     */
    private MyLocationData locationData;
    /**
     * Azimuth of the last applied update, kept so that onSensorChanged can skip turns of 1 degree or less.
     */
    private double         lastAzimuth;
    /**
     * Heading in whole degrees, truncated from the sensor azimuth, so 123.7 becomes 123.
     * changePosition reuses it, so a new position keeps the last heading.
     */
    private int            direction;
    /**
     * accuracy, latitude and longitude hold the last fix seen by changePosition, so
     * onSensorChanged can rebuild the location data with only the heading changed. Before the
     * first fix all three are 0.
     */
    private float          accuracy;
    private double         latitude;
    private double         longitude;
    //定义雷达效果的imageview
    private RadarImageView radarImageView;
    //显示搜索结果提示
    private TextView       emptyView;
    /**
     * Always null; startLocating passes it as the marker icon argument of the location
     * configuration.
     */
    private final BitmapDescriptor markerIcon    = null;
    private final GlideImageLoader              imageLoader   = new GlideImageLoader();
    //只能跳转一次
    private boolean       canNavigate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls look up views in it.
        setContentView(com.elsanex.toyo.R.layout.activity_map_1);
        // Created before initView and initData because initData may call mPresenter.openNear
        // straight away.
        mPresenter = new BlindDatePresenter(this);
        initView();
        initData();
        //设置地图的默认样式
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Obtained after initView and initData have run; onResume, which comes later in the
        // lifecycle, relies on it being set.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 初始化地图设置
     */
    @Override
    public void initView() {
        mapView = (MapView) findViewById(com.elsanex.toyo.R.id.map_view);
        //用于操作地图图层，可以添加、移除各种覆盖物，修改地图状态等
        baiduMap = mapView.getMap();
        //禁用所有手势
        baiduMap.getUiSettings().setAllGesturesEnabled(false);
        //禁用部分控件
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        //禁用手势
        mapView.setEnabled(false);

        //头部导航
        RxView.clicks(findViewById(com.elsanex.toyo.R.id.fl_top))
            .subscribe(o -> finish());

        ((TextView) findViewById(R.id.toolbar_title)).setText("附近的人");
        //雷达
        radarImageView = (RadarImageView) findViewById(com.elsanex.toyo.R.id.radarImageView);

        emptyView = (TextView) findViewById(com.elsanex.toyo.R.id.empty_view);
        //开启雷达效果
        radarImageView.start();
        //设置雷达旋转动画
        radarImageView.setAnimation(AnimationUtils.loadAnimation(getRxContext(), com.elsanex.toyo.R.anim.rotating_3000));

        CircleImageView view = (CircleImageView) findViewById(com.elsanex.toyo.R.id.iv_user);
        // The avatar is requested only for a logged-in user; otherwise nothing is loaded into the
        // view here.
        if(UserManager.Companion.getInstance().isLogin()) {
            imageLoader.displayImage(getRxContext(), UserManager.Companion.getInstance().getUserInfo().getAvatar(), view);
        }

        // Starts the same update that a "send_position" event triggers. The empty message is fine
        // because changePosition never reads its content.
        changePosition(new BaseMessage());
    }

    /**
     * Also receives events tagged "send_position". The message only starts a chain that is bound
     * to the activity lifecycle and moves to the main thread. It reads the current BDMapLocation
     * fix, and if there is one and the map exists, it stores the coordinates and radius, updates
     * the marker with the current heading, and animates the map to that point at zoom 15.
     */
    @Subscriber(tag = "send_position", mode = ThreadMode.POST)
    public void changePosition(BaseMessage message) {
        Observable.just(message)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(o -> {
                //定位坐标
                BDLocation location=BDMapLocation.getInstance(getApplicationContext()).getLocation();
                if (null != location && null != baiduMap) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    accuracy = location.getRadius();
                    //设置定位数据
                    locationData = new MyLocationData.Builder()
                        // 此处设置方向信息
                        .accuracy(location.getRadius()).direction(direction).latitude(location.getLatitude()).longitude(location.getLongitude())
                        .build();
                    //在地图上显示当前位置
                    baiduMap.setMyLocationData(locationData);

                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    //设置地图中心点为当前位置
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(15.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        UserManager userManager = UserManager.Companion.getInstance();
        // With the feature off, only the presenter is called. updateView answers a type 3 message
        // by calling this method again, which can then reach the permission branch.
        if (userManager.isOpenNear()) {
            String[] perms = {android.Manifest.permission.ACCESS_COARSE_LOCATION,
                              android.Manifest.permission.ACCESS_FINE_LOCATION};
            //获取定位权限
            if (hasPermission(perms)) {
                startLocating();
            } else {
                // A refusal replaces this screen with NearActivity using extra_id "0". canNavigate
                // ensures this happens at most once, even if the request reports again.
                rxPermissions.request(perms)
                    .subscribe(granted -> {
                        if (granted) {
                            startLocating();
                        } else {
                            if (canNavigate) {
                                canNavigate = false;
                                Intent intent = new Intent(getRxContext(), NearActivity.class);
                                intent.putExtra("extra_id", "0");
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
            }
        } else {
            mPresenter.openNear();
        }
    }

    /**
     * Turns on the map's location layer in NORMAL mode and switches BDMapLocation to its DEF mode.
     * A 3000 ms timer tied to the activity lifecycle then asks the presenter to load nearby users.
     * The timer is scheduled even when baiduMap is null.
     */
    private void startLocating() {
        if (null != baiduMap) {
            baiduMap.setMyLocationEnabled(true);
            MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
            MyLocationConfiguration configuration = new MyLocationConfiguration(mCurrentMode, true, markerIcon);
            baiduMap.setMyLocationConfiguration(configuration);

            // 定位初始化
            BDMapLocation.getInstance(getApplicationContext()).setMode(BDMapLocation.Mode.DEF);
        }
        //3秒后调用presenter
        Observable.timer(3000L, TimeUnit.MILLISECONDS)
            .compose(ArmsUtils.lifecycleTransformerActivityEvent(this))
            .subscribe(o -> mPresenter.loadNearUsers(true));
    }

    /**
     * Type 3 reruns initData. Type 1 carries the nearby user list in obj: an empty list keeps the
     * user on the map with a notice, while a non-empty list opens NearActivity with extra_id "2"
     * and calls back(). Every other type does nothing beyond the base class handling.
     */
    @Override
    public void updateView(BaseMessage message) {
        super.updateView(message);
        switch (message.type) {
            case 3:
                initData();
                break;
            case 1:
                List<?> userInfoList = (List<?>) message.obj;
                if (EmptyUtils.isEmpty(userInfoList)) {
                    emptyView.setText("附近没有更多的人");
                } else {
                    Intent intent = new Intent(this, NearActivity.class);
                    intent.putExtra("extra_id", "2");
                    startActivity(intent);
                    back();
                }
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        // The radar and the location layer are stopped before mapView.onDestroy, while the map
        // still exists.
        radarImageView.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Registered on every resume and removed in onStop, so headings only arrive between those
        // two calls.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                                       SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[DATA_X] is the first value, which for the orientation sensor is the azimuth in
        // degrees. Example: with lastAzimuth at 90.0, a reading of 90.8 is ignored, while 91.5
        // sets direction to 91 and pushes new location data to the map.
        double x = event.values[SensorManager.DATA_X];
        if (Math.abs(x - lastAzimuth) > 1.0) {
            direction = (int) x;
            // 构造定位数据
            locationData = new MyLocationData.Builder()
                .accuracy(accuracy)
                .direction(direction)
                .latitude(latitude)
                .longitude(longitude)
                .build();

            // 设置定位数据
            baiduMap.setMyLocationData(locationData);
            // Updated only when the check passes, so slow turns add up until they exceed 1 degree.
            lastAzimuth = x;
        }
    }

    @Override
    protected void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }
}
