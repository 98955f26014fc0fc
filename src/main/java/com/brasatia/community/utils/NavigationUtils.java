package com.brasatia.community.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class NavigationUtils {

    /**
     * 判斷是否安裝目標應用
     *
     * @param packageName 目標應用安裝后的包名
     * @return 是否已安裝目標應用
     */
    public static boolean isInstallPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only assigned when at least one map app is found. If neither is installed, getAmpList
     * returns the previous result, which is null on the first call.
     */
    public static String[] ampList = null;

    /*
     * 获取地图列表
     */
    public static String[] getAmpList(Context context) {
        String baiduName = "";
        String gaodeName = "";
        if (isInstallPackage(context, "com.baidu.BaiduMap")) {
            baiduName = "百度";
        }
        if (isInstallPackage(context, "com.autonavi.minimap")) {
            gaodeName = "高德";
        }

        // == compares references. It holds here because every value is one of these interned
        // string literals. When both apps are found, the first label comes first.
        if (baiduName == "" && gaodeName != "") {
            ampList = new String[]{gaodeName};
        } else if (gaodeName == "" && baiduName != "") {
            ampList = new String[]{baiduName};
        } else if (baiduName != "" && gaodeName != "") {
            ampList = new String[]{baiduName, gaodeName};
        }
        return ampList;
    }

    /*
     * 处理地图跳转逻辑
     *
     * @param context Activity上下文
     *
     * @param mapType 地图类型
     *
     * @param lat 维度
     *
     * @param longt 经度
     *
     * @param cityCode 地址代码
     *
     * @param title 导航目的地
     *
     * @param describle 描述
     */
    public static void goMap(Context context,String mapType, double lat, double longt, String cityCode,
                             String title, String describle)
    {

        // mapType must be non-null. Any label other than the two produced by getAmpList ends in
        // the toast.
        if (mapType.equals("百度")) {// 百度地图
            openBaiduMap(context, longt, lat, title, describle);
        } else if (mapType.equals("高德")) {// 高德
            openGaoDeMap(context, longt, lat, title, describle);
        }
        else {
            Log.e("GasStation", "没有安装任何地图客户端");
            Toast.makeText(context, "没有安装任何地图客户端", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 打开Google地圖並導航
     *
     * @param context Activity上下文
     * @param lon     目的地經度
     * @param lat     目的地緯度
     */
    // 拼接参考
    // 1. 查看附近的地点 geo:latitude,longitude
    // 2. 根据地址查看地点 geo:0,0?q=1600+Amphitheatre+Parkway%2C+Mountain+View%2C+California
    // 3. 根据经纬度查看地点 geo:37.422219,-122.08364?z=14
    // 4. 根据地址和标签来查看某个地点 geo:0,0?q=1600 Amphitheatre Parkway , Mountain View (Google)
    // 5. 使用 Navigation 模式，以你当前位置为起始位置计算到地址的距离，选择你最喜欢的线路吧 google.navigation:q=上海
    private static void openGugeMap(Context context, double lon, double lat) {
        // The navigation URI takes latitude first, which is the reverse of this method's (lon,
        // lat) parameter order.
        Uri gmmIntentUri = Uri.parse("google.navigation:q="+lat+","+lon);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        context.startActivity(mapIntent);
    }
    /*
     * 打开百度地图并导航
     *
     * @param context Activity上下文
     *
     * @param lon 目標經度
     *
     * @param lat 目標緯度
     *
     * @param t 目的地標題（未使用）
     *
     * @param c 目的地地址
     */
    private static void openBaiduMap(Context context, double lon, double lat,
                                     String t, String c) {
        try {
            // 先将高德坐标系(目标地址)转化为百度坐标系
            double[] bd_lon_lat = gaoDeToBaidu(lon, lat);
            // Parsing errors and a missing target app end in this catch block. They are only
            // printed, and the user sees nothing.
            Intent intent = Intent.getIntent("intent://map/direction?origin=name:我的位置&destination=latlng:"+bd_lon_lat[1]+","+bd_lon_lat[0]+"|name:"+c+"&mode=driving&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            context.startActivity(intent); // 启动调用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开高德地图
     *
     * @param context Actiivity上下文
     * @param lon     目的地經度
     * @param lat     目的地緯度
     * @param t       目的地標題（未使用）
     * @param c       目的地地址
     */

    private static void openGaoDeMap(Context context, double lon, double lat,
                                     String t, String c) {
        try {
            // Coordinates go in unconverted, and any failure is only printed.
            Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=XX&poiname="+c+"&lat="+lat+"&lon="+lon+"&dev=0");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 从百度坐标系 到 高德坐标系
     *
     * @param bd_lat 百度緯度
     * @param bd_lon 百度經度
     */
    private static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        double[] gd_lon_lat = new double[2];
        // This is π * 3000 / 180 ≈ 52.36, a scale factor inside the small sine and cosine terms.
        double x_pi = Math.PI * 3000.0 / 180.0;
        // Inverse of gaoDeToBaidu: subtract the 0.0065 lon and 0.006 lat offsets, then undo the
        // radius (±0.00002) and angle (±0.000003 rad) adjustments. The result is [lon, lat].
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        gd_lon_lat[0] = z * Math.cos(theta);
        gd_lon_lat[1] = z * Math.sin(theta);

        return gd_lon_lat;
    }

    /**
     * 从高德坐标系 到 百度坐标系
     *
     * @param gd_lon 高德經度
     * @param gd_lat 高德緯度
     */
    private static double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        double[] bd_lon_lat = new double[2];
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = gd_lon, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        // The result is [lon, lat]. Apart from the small perturbation, (123.4, 41.7) becomes about
        // (123.4065, 41.706).
        bd_lon_lat[0] = z * Math.cos(theta) + 0.0065;
        bd_lon_lat[1] = z * Math.sin(theta) + 0.006;
        return bd_lon_lat;
    }


    /**
     * 百度地图gps（bd09ll）转从火星坐标
     *
     * @param lat
     * @param lon
     * @return 从数组中读出: 纬度：double[0] 经度：double[1]
     */
    public static double[] map_bd2hx(double lat, double lon) {
        // Same math as bdToGaoDe, but it returns {lat, lon}, the reverse order of the other two
        // converters.
        double lon2; // 经度
        double lat2; // 维度
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        lon2 = z * Math.cos(theta);
        lat2 = z * Math.sin(theta);

        double[] doubles = {lat2, lon2};

        return doubles;
    }

}
