// Stand-in for the Baidu map SDK (not served here): navigation hands the route to a map app or web page by intent.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {

    private static String point(LatLng p, String name) {
        String latlng = p == null ? "" : "latlng:" + p.latitude + "," + p.longitude;
        return name == null ? latlng : latlng + "|name:" + Uri.encode(name);
    }

    /** Opens the Baidu map app; an ActivityNotFoundException tells that it is absent. */
    public static void openBaiduMapNavi(NaviParaOption para, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=" + point(para.startPoint, para.startName)
                + "&destination=" + point(para.endPoint, para.endName) + "&mode=driving"));
        context.startActivity(intent);
    }

    public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.map.baidu.com/direction?origin=" + point(para.startPoint, para.startName)
                + "&destination=" + point(para.endPoint, para.endName) + "&mode=driving&output=html"));
        context.startActivity(intent);
    }
}
