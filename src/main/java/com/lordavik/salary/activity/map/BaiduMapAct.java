/*
 * Shows one destination on a Baidu map and lets the user start navigation toward it from the
 * device's current location. onCreate reads the coordinates, title and address from the launching
 * intent, then initViews fills the header, initMap places a labelled marker and centres the camera
 * on it, and startLocation begins periodic location updates whose latest fix LocationReceiver
 * keeps in currentLocation. When no address was passed, a reverse geocode of the destination runs
 * and its callback redraws the marker with the returned address. Tapping the marker checks which
 * of the two map apps in MAP_PACKAGES are installed and either shows a bottom dialog listing only
 * those or falls back to web navigation; every navigation path needs currentLocation to be set
 * first.
 */
package com.lordavik.salary.activity.map;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.util.ApkInstallUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.CoordinateConverter;
import com.lordavik.salary.util.ScreenUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;

import java.util.ArrayList;

/**
 * 百度地图
 */

public class BaiduMapAct extends BaseFragmentAct implements OnClickListener,
        OnGetGeoCoderResultListener {
    
    /**
     * Intent extra keys; latitude and longitude must hold decimal strings because initMap parses
     * them with Double.parseDouble.
     */
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String TITLE_KEY = "title";
    public static final String ADDRESS_KEY = "address";
    private BaiduMap baiduMap;
    private MapView mapView = null;
    private LocationClient locationClient = null;
    /**
     * Created with the activity and registered on the location client in startLocation.
     */
    private BDLocationListener locationListener = new LocationReceiver();
    private GeoCoder geoCoder = null;
    private String latitude;
    private String longitude;
    private String address;
    private String title;
    private Context context;
    /**
     * Built once in initMap from the latitude and longitude extras; used as marker position,
     * reverse-geocode input and navigation end point.
     */
    private LatLng destination;// 地图位置
    /**
     * Stays null until the first fix arrives; all three navigation methods check it and show a
     * no-location toast while it is null.
     */
    private BDLocation currentLocation;// 当前位置
    /**
     * Set in onPause and cleared in onResume's else branch.
     */
    private boolean paused;
    
    @Bind(R.id.head_lay) LinearLayout lay_head;
    @Bind(R.id.head_left_lay) LinearLayout lay_headLeft;
    @Bind(R.id.head_right_lay) LinearLayout lay_headRight;
    @Bind(R.id.ifv_left) IconFontView ifv_left;
    @Bind(R.id.ifv_right) IconFontView ifv_right;
    @Bind(R.id.head_content_tv) TextView tv_headContent;
    @Bind(R.id.head_unread_tv) TextView tv_headUnread;
    @Bind(R.id.head_over_btn) TextView btn_headOver;
    /**
     * Rebuilt on every marker tap, so it holds only the apps found installed at the latest check.
     */
    private ArrayList<String> installedMapApps;
    /**
     * Holds the most recent chooser dialog so a new one, or a choice in the old one, can cancel it
     * first.
     */
    private Dialog naviDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidumap);
        ButterKnife.bind(this);
        
        // Kept so the anonymous listeners and toast calls can use the activity as their Context.
        context = this;
        Intent intent = super.getIntent();
        latitude = intent.getStringExtra(LATITUDE_KEY);
        longitude = intent.getStringExtra(LONGITUDE_KEY);
        address = intent.getStringExtra(ADDRESS_KEY);
        title = intent.getStringExtra(TITLE_KEY);
        mapView = (MapView) findViewById(R.id.hotel_b_map_view);
        
        // Order matters: initMap needs mapView and the extras read above, and startLocation's
        // callback only stores a fix when mapView is non-null.
        initViews();
        initMap();
        startLocation();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one; the fields filled
        // in onCreate are not touched here.
        setIntent(intent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (paused && isNeedGesture2()) {
            scheduleGestureCheck();
        }
        else {
            // Clears the pause flag and resumes the map view, pairing with mapView.onPause in
            // onPause.
            paused = false;
            mapView.onResume();
            LogUtil.d(this + " onResume");
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        mapView.onPause();
        LogUtil.d(this + " onPause");
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        // mapView was found with findViewById rather than bound, so it is still usable for
        // onDestroy after unbind.
        ButterKnife.unbind(this);
        // Null only if onCreate did not reach startLocation; stopping here ends the one-second
        // location updates.
        if (locationClient != null) {
            locationClient.stop();
        }
        mapView.onDestroy();
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        // Clicks are handled only when the base class's isClickAllowed returns true; the head
        // layout and its icon both close the screen.
        if (isClickAllowed()) {
            switch (v.getId()) {
                case R.id.head_left_lay:
                case R.id.ifv_left:// 返回按钮
                    finish();
                    break;
            }
        }
    }
    
    /**
     * 地理编码查询结果回调函数
     *
     * @param geoCodeResult 地理编码查询结果
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    
    }
    
    /**
     * 反向地理编码查询结果回调函数
     *
     * @param result 反向地理编码查询结果
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code leaves the blank-label marker from initMap in place and
        // only shows a toast.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            View view = View.inflate(getApplicationContext(), R.layout.view_hotel_map_mark, null);
            addressView = (TextView) view.findViewById(R.id.map_mark_address);
            // Overwrites address, so later Baidu and Gaode navigation use the geocoded text as the
            // destination name.
            address = result.getAddress();
            addressView.setText(address);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
            MarkerOptions options = new MarkerOptions().position(destination).icon(descriptor)
                    .zIndex(18).draggable(false);
            // Clearing first removes the marker initMap drew with an empty label, so exactly one
            // marker remains after re-adding it.
            baiduMap.clear();
            baiduMap.addOverlay(options);
        }
        else {
            ToastUtil.show(context, getString(R.string.tx_map_reverse_geo_error));
        }
    }
    
    /**
     * 导航点击监听
     */
    private OnClickListener naviClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing the chooser before launching means the dialog is gone when the user returns
            // from the navigation app.
            if (naviDialog != null && naviDialog.isShowing()) {
                naviDialog.cancel();
            }
            switch (v.getId()) {
                case R.id.baidu_navi_tv:// 百度导航
                    openBaiduNavi();
                    break;
                case R.id.gaode_anvi_tv:// 高德导航
                    openGaodeNavi();
                    break;
            }
        }
    };
    private TextView addressView;
    /**
     * 百度地图、高德地图的包名
     */
    public static String[] MAP_PACKAGES = {"com.baidu.BaiduMap", "com.autonavi.minimap"};
    
    private void initViews() {
        // 头部
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the right slot's space, so the title keeps its position
        // in the header.
        lay_headRight.setVisibility(View.INVISIBLE);
        ifv_left.setVisibility(View.VISIBLE);
        // Falls back to a fixed string resource when the title extra is null or empty.
        if (StringUtil.isEmpty(title))
        {
            tv_headContent.setText(getResources().getString(R.string.tx_hotel));
        }
        else
        {
            tv_headContent.setText(title);
        }
    }
    
    private void initMap() {
        
        // Double.parseDouble below throws NullPointerException if a coordinate extra is missing
        // and NumberFormatException if it is not a number, so the screen cannot open without valid
        // values.
        baiduMap = mapView.getMap();
        // 普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        
        // 标记
        destination = new LatLng(Double.parseDouble(latitude),
                Double.parseDouble(longitude));
        View view = View.inflate(getApplicationContext(), R.layout.view_hotel_map_mark, null);
        addressView = (TextView) view.findViewById(R.id.map_mark_address);
        // With no address extra the label starts empty and reverseGeocode fills it later through
        // onGetReverseGeoCodeResult; with one, the label is set right away.
        if (StringUtil.isEmpty(address))
        {// 没传地址
            reverseGeocode();
        }
        else
        {
            addressView.setText(address);
        }
        // The bitmap is taken from the label view as it is now, which is why a later address needs
        // a new marker rather than a text change.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        MarkerOptions options = new MarkerOptions().position(destination).icon(descriptor)
                .zIndex(18).draggable(false);
        baiduMap.addOverlay(options);
        // Centres the camera on the destination at zoom 17 once, before any location fix, so the
        // target is visible immediately.
        MapStatusUpdate update =
                MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(destination)
                        .zoom(17).build());
        baiduMap.setMapStatus(update);
        // 自定义
        MapView.setMapCustomEnable(true);
        
        // 点击标记的气泡响应事件
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // 选择导航应用
                chooseNaviApp();
                return false;
            }
        });
    }
    
    /**
     * 启动定位
     */
    private void startLocation() {
        // Uses the application context so the client does not depend on this activity's context.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        // 定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        // 扫描间隔
        option.setScanSpan(1000);
        // 返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        // 使用gps
        option.setOpenGps(true);
        // 定位结果通知
        option.setLocationNotify(true);
        // 返回的定位结果包含位置描述
        option.setIsNeedLocationDescribe(true);
        // 返回的定位结果包含周边POI列表
        option.setIsNeedLocationPoiList(true);
        // Keeps the defaults for kill-process and cache-exception handling by passing false
        // explicitly.
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // 是否使用模拟定位结果
        option.setEnableSimulateGps(false);
        
        // Options must be set before start, since start begins delivering fixes to
        // LocationReceiver with these settings (bd09ll coordinates, 1000 ms span).
        locationClient.setLocOption(option);
        locationClient.start();
    }
    
    /**
     * 安装了百度地图或高德地图时弹出导航选择框，只显示已安装的应用；都未安装则使用web导航
     */
    private void chooseNaviApp() {
        // Checks the two packages in MAP_PACKAGES order, so the list has 0, 1 or 2 entries; with
        // only the second installed it holds just that name.
        installedMapApps = new ArrayList<>();
        if (ApkInstallUtil.getPackageInfo(context, MAP_PACKAGES[0]) != null) {
            installedMapApps.add(MAP_PACKAGES[0]);
        }
        if (ApkInstallUtil.getPackageInfo(context, MAP_PACKAGES[1]) != null) {
            installedMapApps.add(MAP_PACKAGES[1]);
        }
        // The null test never matches because the list was just created; an empty list means
        // neither app is installed and web navigation is tried.
        if (installedMapApps == null || installedMapApps.size() == 0) {
            ToastUtil.show(context, getString(R.string.tx_map_web_navi));
            setCrashHandler();
        }
        else {
            // 显示导航选择dialog
            showNaviDialog(installedMapApps);
        }
        
    }
    
    /**
     * naviMapList must hold one or two entries; with two both options show, with one the divider
     * and the missing app's row are hidden.
     */
    private void showNaviDialog(ArrayList<String> naviMapList) {
        // dialog
        if (naviDialog != null && naviDialog.isShowing()) {
            naviDialog.cancel();
        }
        // Any dialog still showing was cancelled above, so at most one chooser is visible and
        // naviDialog always refers to it.
        naviDialog = new Dialog(context, R.style.DialogStyle);
        naviDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View con_view =
                LayoutInflater.from(context).inflate(R.layout.dialog_map_navi_select, null);
        Button cancel_button = (Button) con_view.findViewById(R.id.cancel_button);
        View baidu_tv = con_view.findViewById(R.id.baidu_navi_tv);
        baidu_tv.setOnClickListener(naviClickListener);
        View gaode_tv = con_view.findViewById(R.id.gaode_anvi_tv);
        gaode_tv.setOnClickListener(naviClickListener);
        // 一个地图安装了
        if (naviMapList.size() == 1) {
            con_view.findViewById(R.id.v_line).setVisibility(View.GONE);
            // Example: list ["com.baidu.BaiduMap"] matches MAP_PACKAGES[0], so the Gaode row is
            // hidden; otherwise the single entry must be the Gaode package and the Baidu row is
            // hidden.
            if (naviMapList.get(0).equals(MAP_PACKAGES[0])) {// 安装百度地图
                con_view.findViewById(R.id.gaode_anvi_tv).setVisibility(View.GONE);
            }
            else {
                con_view.findViewById(R.id.baidu_navi_tv).setVisibility(View.GONE);
            }
        }
        // 取消
        cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                naviDialog.dismiss();
            }
        });
        // The content view must be set before the window attributes are changed below.
        naviDialog.setContentView(con_view);
        // 设置dialog样式
        WindowManager.LayoutParams layoutParams = naviDialog.getWindow().getAttributes();
        // Full screen width with wrapped height, combined with bottom gravity below, shows the
        // chooser as a panel along the lower edge.
        layoutParams.width = ScreenUtil.getScreenWidth(context);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        naviDialog.getWindow().setAttributes(layoutParams);
        Window dialogWindow = naviDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.alphaDialogStyle);
        naviDialog.show();
    }
    
    /**
     * 打开百度导航，显示百度导航页面
     */
    private void openBaiduNavi() {
        // 打开百度导航
        if (currentLocation != null && mapView != null) {
            // The fix is already in bd09ll, the same system as destination, so no conversion is
            // needed for Baidu navigation.
            LatLng current =
                    new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            // address may still be null here if no extra was passed and the reverse geocode has
            // not succeeded.
            NaviParaOption mNaviPara = new NaviParaOption().startPoint(current)
                    .startName(currentLocation.getAddrStr()).endPoint(destination).endName(address);
            // A failure to open the Baidu app is caught and reported as a toast instead of ending
            // the activity.
            try {
                BaiduMapNavigation.openBaiduMapNavi(mNaviPara, this);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(context, getString(R.string.tx_map_start_navi_error));
            }
        }
        else {
            ToastUtil.show(context, getString(R.string.tx_map_no_locaiton));
        }
    }
    
    /**
     * 在百度地图客户端不存在时，使用该方法将尝试打开web地图完成地图导航
     */
    public void setCrashHandler() {
        // Same precondition as the app paths: without a stored fix only a toast is shown.
        if (currentLocation != null && mapView != null) {
            LatLng current =
                    new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            NaviParaOption mNaviPara =
                    new NaviParaOption().startPoint(current).endPoint(destination);
            // Runs only when chooseNaviApp found neither map app installed; passes start and end
            // points but no names.
            BaiduMapNavigation.openWebBaiduMapNavi(mNaviPara, this);
        }
        else {
            ToastUtil.show(context, getString(R.string.tx_map_no_locaiton));
        }
    }
    
    /**
     * 使用高德导航
     */
    private void openGaodeNavi() {
        // 高德导航需要传转换后的经纬度
        if (currentLocation == null || mapView == null) {
            ToastUtil.show(context, getString(R.string.tx_map_no_locaiton));
            return;
        }
        // destination is in Baidu coordinates and is converted first; the code then uses element 1
        // as lat and element 0 as lon in the URI.
        double[] baiduPosition =
                CoordinateConverter.bd09ToGcj02(destination.latitude,
                        destination.longitude);
        // address goes into the URI as plain text, appended directly between the query parameters.
        Intent intent =
                new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("androidamap://navi?sourceApplication=“name”&poiname="
                                + address + "&lat=" + baiduPosition[1] + "&lon="
                                + baiduPosition[0] + "&dev=0&style=4"));
        intent.addCategory("android.intent.category.DEFAULT");
        // Limiting the intent to this package means only that app can handle it; chooseNaviApp
        // shows this option only when the package was found.
        intent.setPackage("com.autonavi.minimap");
        // NEW_TASK starts the navigation app in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    /**
     * 数字经纬度反地理编码
     */
    private void reverseGeocode() {
        // 反地理编码 实例
        geoCoder = GeoCoder.newInstance();
        // The listener must be set before the request, because the result arrives later through
        // onGetReverseGeoCodeResult on this activity.
        geoCoder.setOnGetGeoCodeResultListener(this);
        // 传入数字经纬度
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(destination);
        // 地理编码
        geoCoder.reverseGeoCode(option);
    }
    
    /**
     * 位置响应监听
     */
    class LocationReceiver implements BDLocationListener {
        
        /**
         * Called about once a second under the 1000 ms scan span; each non-null fix replaces the
         * previous one.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored so an earlier good position is kept for navigation.
            if (location != null && mapView != null) {
                currentLocation = location;
            }
        }
        
        @Override
        public void onConnectHotSpotMessage(String arg0, int arg1) {
        
        }
    }
}
