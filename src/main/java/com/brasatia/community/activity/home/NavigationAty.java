/*
 * Test screen whose single button opens driving directions to a fixed point in the first map app
 * found installed, checked in the order Baidu, AutoNavi, Google. goMap picks the app through
 * NavigationUtils and hands longitude then latitude to the matching open method. Only the Baidu
 * path converts the point with gaoDeToBaidu before building its intent URI. The remaining
 * converters apply the same constant-based transform in the other direction and depend only on
 * their arguments.
 */
package com.brasatia.community.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.utils.NavigationUtils;

public class NavigationAty extends BaseActivity {

    private ImageButton m_imgbtnLeft, m_imgbtnRight;
    private Button btn_test;
    private TextView m_txtvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test_navg);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("访客");
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        btn_test = (Button)findViewById(R.id.btn_test);
    }

    @Override
    public void processingLogic() {
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goMap();
            }
        });

    }

    /**
     * Package checks run Baidu, AutoNavi, Google; the first installed one wins, and with none only
     * an error is logged. Every call passes the same point as (lon, lat).
     */
    public void goMap() {

        if (isInstallPackage("com.baidu.BaiduMap")) {
            openBaiduMap(123.417486, 41.740924,
                    "示例省示例市示例区示例路示例大厦",
                    "示例省示例市示例区示例路示例大厦");
        } else if (isInstallPackage("com.autonavi.minimap")) {
            openGaoDeMap(123.417486, 41.740924,
                    "示例省示例市示例区示例路示例大厦",
                    "示例省示例市示例区示例路示例大厦");
        } else if (isInstallPackage("com.google.android.apps.maps")) {
            openGugeMap(123.417486, 41.740924);
        } else {
            Log.e("GasStation", "没有安装任何地图客户端");
        }
    }

    /**
     * 检测是否安装目标应用
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    private boolean isInstallPackage(String packageName) {

        return NavigationUtils.isInstallPackage(this, packageName);
    }

    /**
     * 打开谷歌地图
     * @param lon 经度
     * @param lat 维度
     */
    private void openGugeMap(double lon, double lat) {

        // The Google navigation query takes latitude first, so goMap's point gives
        // q=41.740924,123.417486.
        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lon);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    /**
     * 打开百度地图
     * @param lon 经度
     * @param lat 维度
     */
    private void openBaiduMap(double lon, double lat, String title, String describle) {

        try {
            // Index 0 of the result comes from the cosine term, the x or longitude axis, and index
            // 1 from the sine term, so the URI below writes latitude then longitude.
            double[] bd_lon_lat = gaoDeToBaidu(lon, lat);
            // Intent.getIntent parses the intent: URI, including scheme and package, into an
            // explicit intent; parse errors and a missing activity both land in the catch and are
            // only printed.
            Intent intent = Intent.getIntent("intent://map/direction?" +
                    "origin=name:我的位置&" +
                    "destination=latlng:"+bd_lon_lat[1]+","+bd_lon_lat[0]+"|name:"+describle+          //终点
                    "&mode=driving&" +          //导航路线方式
                    "referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent); //启动调用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开高德地图
     * @param lon 经度
     * @param lat 维度
     */
    private void openGaoDeMap(double lon, double lat, String title, String describle) {

        try {
            // AutoNavi receives the unconverted coordinates as separate lat and lon parameters,
            // with the description as the point name.
            Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=XX&poiname=" +describle+
                                             "&lat=" + lat + "&lon=" + lon + "&dev=0");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 百度地图转高德地图
     * @param bd_lat 百度地图的纬度
     * @param bd_lon 百度地图的经度
     */
    private double[] bdToGaoDe(double bd_lat, double bd_lon) {

        double[] gd_lat_lon = new double[2];
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }

    /**
     * 高德地图转百度地图
     * @param gd_lon 高德坐标的经度
     * @param gd_lat 高德坐标的纬度
     */
    private double[] gaoDeToBaidu(double gd_lon, double gd_lat) {

        double[] bd_lat_lon = new double[2];
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = gd_lon, y = gd_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

    /**
     * Same arithmetic as bdToGaoDe but returns {latitude, longitude}, the reverse of that method's
     * order; being static, it needs no activity instance.
     */
    public static double[] map_bd2hx(double lat,double lon) {
        double x_pi = Math.PI * 3000.0 / 180.0;
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        //转换后的经纬度
        double tx_lon= (z * Math.cos(theta));
        double tx_lat= (z * Math.sin(theta));
        return new double[]{tx_lat,tx_lon};
    }
}
