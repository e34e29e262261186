/*
 * Shows a destination on a Baidu map and starts turn-by-turn navigation to it from the device's
 * current position. initViews reads the destination from the launching intent, draws a marker and
 * starts continuous location updates. LocationReceiver keeps overwriting currentLocation, which
 * every navigation path needs before it can start. Tapping the marker checks which navigation apps
 * are installed and either opens web navigation or a bottom dialog whose choice launches Baidu or
 * Amap navigation. When no address is passed, a reverse geocode fills it in and
 * onGetReverseGeoCodeResult redraws the marker.
 */
package com.lordavik.salary.module.hotel;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.util.CoordinateConverter;
import com.lordavik.salary.util.DeviceUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;

import java.util.ArrayList;

/**
 * 功能简述：目的地地图展示
 **/
public class BaiduMapAct extends BaseTitleAppAct
        implements View.OnClickListener, OnGetGeoCoderResultListener {
    /**
     * Intent extra keys read in initViews; latitude and longitude must be decimal strings because
     * initMap parses them with Double.parseDouble.
     */
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_TITLE = "title";

    /**
     * Index 0 is matched to the Baidu entry of the navigation dialog and index 1 to the Amap
     * entry, both in showNaviChooser and in showNaviDialog.
     */
    public static String[] NAVI_PACKAGES = { "com.baidu.BaiduMap", "com.autonavi.minimap" };

    private String title;
    private MapView mapView = null;
    /**
     * Set in onPause and checked in onResume to decide whether returning to the screen must first
     * pass the gesture check.
     */
    private boolean paused;
    private TextView addressView;
    private LocationClient locationClient = null;
    private BaiduMap baiduMap;
    /**
     * The same listener object is registered in startLocation and unregistered in onDestroy, so it
     * must not be replaced in between.
     */
    private BDLocationListener locationReceiver = new LocationReceiver();
    private String latitudeText;
    private String longitudeText;
    private String address;
    /**
     * Latest fix from LocationReceiver; stays null until the first callback, and every navigation
     * method refuses to start while it is null.
     */
    private BDLocation currentLocation;
    /**
     * Built once in initMap from the intent extras and used as the marker position, the geocode
     * input and every navigation end point.
     */
    private LatLng destination;
    private ArrayList<String> naviApps;
    private GeoCoder geoCoder = null;
    private Dialog naviDialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new extras; the
        // destination fields themselves are only read in initViews.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a gesture check is needed after a pause, this returns early, so mapView.onResume
        // is skipped and paused stays true until a later resume passes.
        if (paused && isNeedGesture()) {
            requestGestureCheck();
            return;
        }
        paused = false;
        mapView.onResume();

        LogUtil.prepareLogFile(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        mapView.onPause();

        LogUtil.prepareLogFile(this + " onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // locationClient is null only if startLocation never ran; unregistering before stop keeps
        // callbacks from reaching a destroyed activity.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationClient.stop();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed()) return;

        switch (v.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the marker drawn by initMap stays in place without an address text.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showShortToastSafe(activity,
                    getString(R.string.tx_map_reverse_geo_error));
            return;
        }

        // A new marker view is inflated so the address text is set before fromView turns the view
        // into the marker bitmap; changing the text afterwards would not update the drawn marker.
        View v = View.inflate(getApplicationContext(), R.layout.view_hotel_map_mark, null);
        addressView = (TextView) v.findViewById(R.id.map_mark_address);
        address = result.getAddress();
        addressView.setText(address);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(v);
        MarkerOptions mMarkerA = new MarkerOptions().position(destination)
                .icon(bitmap).zIndex(18).draggable(false);

        // Clearing first removes the address-less marker added in initMap, so the map ends up with
        // one marker.
        baiduMap.clear();
        baiduMap.addOverlay(mMarkerA);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baidumap;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        latitudeText = intent.getStringExtra(EXTRA_LATITUDE);
        longitudeText = intent.getStringExtra(EXTRA_LONGITUDE);
        address = intent.getStringExtra(EXTRA_ADDRESS);
        title = intent.getStringExtra(EXTRA_TITLE);

        mapView = (MapView) findViewById(R.id.hotel_b_map_view);
        if (TextUtils.isEmpty(title)) {
            setTitle(getResources().getString(R.string.tx_hotel));
        } else {
            setTitle(title);
        }

        // initMap must run first because it builds destination, which the later navigation and
        // geocoding steps read.
        initMap();
        startLocation();
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        //普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // For example extras "31.23" and "121.47" give LatLng(31.23, 121.47); a missing or
        // non-numeric extra makes parseDouble throw and the screen fails to start.
        destination = new LatLng(Double.parseDouble(latitudeText),
                Double.parseDouble(longitudeText));
        View v = View.inflate(getApplicationContext(), R.layout.view_hotel_map_mark, null);
        addressView = (TextView) v.findViewById(R.id.map_mark_address);
        // With no address the reverse geocode runs asynchronously, so the marker below is first
        // drawn without text and replaced when the result arrives.
        if (StringUtils.isEmpty(address)) {
            reverseGeocode();
        } else {
            addressView.setText(address);
        }

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(v);
        LatLng mylng = destination;
        MarkerOptions mMarkerA = new MarkerOptions().position(mylng).
                icon(bitmap).zIndex(18).draggable(false);
        baiduMap.addOverlay(mMarkerA);
        // Centres the camera on the destination at zoom 17 so the marker is in view on open.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(mylng).zoom(17.0f).build());
        baiduMap.setMapStatus(mapStatusUpdate);
        MapView.setMapCustomEnable(true);
        // Any marker tap opens the navigation chooser; it does not check which marker was tapped.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showNaviChooser();
                return false;
            }
        });
    }

    /**
     * Configures continuous high-accuracy updates every 1000 ms in bd09ll coordinates, the same
     * system startAmapNavi assumes for destination when it converts with bd09ToGcj02.
     */
    private void startLocation() {
        //声明LocationClient类
        locationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        locationClient.registerLocationListener(locationReceiver);

        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(
                LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回gcj02
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(1000);
        //可选，设置是否需要地址信息
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
        //可选，设置是否需要位置描述
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要周边POI信息
        option.setIsNeedLocationPoiList(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);

        //开始定位
        locationClient.start();
    }

    /**
     * 展示百度地图和高德地图导航入口
     */
    private void showNaviChooser() {
        // The list is rebuilt on each marker tap, so apps installed or removed while the screen is
        // open are picked up.
        naviApps = new ArrayList<>();

        if (DeviceUtils.findInstalledPackage(activity, NAVI_PACKAGES[0]) != null) {
            naviApps.add(NAVI_PACKAGES[0]);
        }
        if (DeviceUtils.findInstalledPackage(activity, NAVI_PACKAGES[1]) != null) {
            naviApps.add(NAVI_PACKAGES[1]);
        }

        // With neither app installed the user is told and sent to web navigation instead of an
        // empty dialog.
        if (naviApps == null || naviApps.size() == 0) {
            ToastUtil.showShortToastSafe(activity, getString(R.string.tx_map_web_navi));
            startWebNavi();
        } else {
            showNaviDialog(naviApps);
        }
    }

    private void showNaviDialog(ArrayList<String> naviApps) {
        // Cancels a dialog still on screen so repeated marker taps never stack two choosers.
        if (naviDialog != null && naviDialog.isShowing()) {
            naviDialog.cancel();
        }

        naviDialog = new Dialog(activity, R.style.DialogStyle);
        naviDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View customsview = LayoutInflater.from(activity).inflate(R.layout.dialog_map_navi_select, null);
        Button cancelButton = (Button) customsview.findViewById(R.id.cancel_button);

        customsview.findViewById(R.id.baidu_navi_tv).setOnClickListener(naviClickListener);
        customsview.findViewById(R.id.gaode_anvi_tv).setOnClickListener(naviClickListener);

        // With exactly one app found, the separator and the entry of the missing app are hidden;
        // for example only the Baidu package present hides the Amap entry.
        if (naviApps.size() == 1) {
            customsview.findViewById(R.id.v_line).setVisibility(View.GONE);

            if(naviApps.get(0).equals(NAVI_PACKAGES[0])) {
                customsview.findViewById(R.id.gaode_anvi_tv).setVisibility(View.GONE);
            } else {
                customsview.findViewById(R.id.baidu_navi_tv).setVisibility(View.GONE);
            }
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                naviDialog.dismiss();
            }
        });
        naviDialog.setContentView(customsview);
        // Makes the dialog span the screen width and sit at the bottom, sized to its content.
        WindowManager.LayoutParams layoutParams = naviDialog.getWindow().getAttributes();
        layoutParams.width = ScreenUtil.getScreenWidth(activity);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        naviDialog.getWindow().setAttributes(layoutParams);
        Window dialogWindow = naviDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.alphaDialogStyle);
        naviDialog.show();
    }

    private View.OnClickListener naviClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is closed before the navigation app is launched so it is gone on return.
            if (naviDialog != null && naviDialog.isShowing()) {
                naviDialog.cancel();
            }

            switch (v.getId()) {
                case R.id.baidu_navi_tv:
                    startBaiduNavi();
                    break;
                case R.id.gaode_anvi_tv:
                    startAmapNavi();
                    break;
            }
        }
    };


    private void startBaiduNavi() {
        // Navigation needs a start point, so without a location fix it only shows a toast.
        if (currentLocation == null || mapView == null) {
            ToastUtil.showShortToastSafe(activity
                    , getString(R.string.tx_map_no_locaiton));
            return;
        }
        LatLng start = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

        // Start name comes from the fix's address string; end name is address, which can still be
        // null if reverse geocoding has not returned or failed.
        NaviParaOption para = new NaviParaOption().startPoint(start).
                startName(currentLocation.getAddrStr()).endPoint(destination).
                endName(address);

        // If opening Baidu navigation throws, the exception is logged and a toast tells the user
        // instead of crashing.
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, BaiduMapAct.this);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToastSafe(activity,
                    getString(R.string.tx_map_start_navi_error));
        }
    }

    public void startWebNavi() {
        if (currentLocation == null || mapView == null) {
            ToastUtil.showShortToastSafe(activity,
                    getString(R.string.tx_map_no_locaiton));
            return;
        }
        // Web navigation only receives the start and end coordinates, without names.
        LatLng start = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

        NaviParaOption para = new NaviParaOption().startPoint(start);
        para.endPoint(destination);
        BaiduMapNavigation.openWebBaiduMapNavi(para, BaiduMapAct.this);
    }

    /**
     * 根据选择导航启动该软件
     */
    private void startAmapNavi() {
        if (currentLocation == null || mapView == null) {
            ToastUtil.showShortToastSafe(activity,
                    getString(R.string.tx_map_no_locaiton));
            return;
        }

        // The URI takes its latitude from gcj02[1] and its longitude from gcj02[0], so the order
        // of the converted array decides which value fills which parameter; the address is
        // inserted as the point name.
        double[] gcj02 = CoordinateConverter.bd09ToGcj02(destination.latitude, destination.longitude);
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://navi?sourceApplication=\u201cname\u201d&poiname=" + address + "&lat=" + gcj02[1] + "&lon=" + gcj02[0] + "&dev=0&style=4"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Targeting the Amap package directly; the dialog only offers this entry after
        // showNaviChooser found that package installed.
        intent.setPackage("com.autonavi.minimap");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * 实现百度定位的虚函数
     */
    class LocationReceiver implements BDLocationListener {

        @Override
        public void onConnectHotSpotMessage(String message, int state) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are ignored, so currentLocation keeps the last good fix; each valid
            // callback, about once per second, replaces it.
            if (location == null || mapView == null) {
                return;
            }

            currentLocation = location;
        }

    }

    /**
     * 通过经纬度，获取地址
     */
    private void reverseGeocode() {
        // A new GeoCoder is created per call and the activity receives the result through
        // onGetReverseGeoCodeResult.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(BaiduMapAct.this);

        ReverseGeoCodeOption reverseGeo = new ReverseGeoCodeOption();
        reverseGeo.location(destination);
        geoCoder.reverseGeoCode(reverseGeo);

    }

}
