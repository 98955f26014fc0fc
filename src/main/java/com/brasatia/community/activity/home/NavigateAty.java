/*
 * Reuses the NavigationAty screen to navigate to a parking lot whose coordinates and names come
 * from intent extras. goMap picks a map client from NavigationUtils' list, asking the user when
 * there is more than one, and openMap passes the parsed destination to NavigationUtils.goMap.
 */
package com.brasatia.community.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.utils.NavigationUtils;

/**
 * 导航到停车场：界面沿用 NavigationAty，目的地取自调用方传入的
 * cityCode、longitude、latitude、address、parkName，由 NavigationUtils 打开地图客户端
 */
public class NavigateAty extends NavigationAty {

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.txtv_title)).setText("导航");
        ((Button) findViewById(R.id.btn_test)).setText("导航至" + getExtra("parkName"));
    }

    /**
     * 装了多个地图时先让用户选择；一个都没装时 NavigationUtils 提示没有地图客户端
     */
    @Override
    public void goMap() {
        final String[] maps = NavigationUtils.getAmpList(this);
        // With two or more clients installed the user chooses one from a dialog, and nothing
        // happens if the dialog is dismissed.
        if (maps != null && maps.length > 1) {
            new AlertDialog.Builder(this).setItems(maps, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openMap(maps[which]);
                }
            }).show();
        } else {
            // A null list is passed on as an empty type; a single entry is used without asking.
            openMap(maps == null ? "" : maps[0]);
        }
    }

    private void openMap(String mapType) {
        NavigationUtils.goMap(this, mapType, toDouble(getExtra("latitude")), toDouble(getExtra("longitude")),
                getExtra("cityCode"), getExtra("parkName"), getExtra("address"));
    }

    /**
     * 调用方传的是 String 或 CharSequence（PlaceOrderAty 传 TextView 的文字），统一取成字符串
     */
    private String getExtra(String key) {
        Bundle extras = getIntent().getExtras();
        Object value = extras == null ? null : extras.get(key);
        // Going through toString accepts both String and CharSequence extras, and a missing key or
        // missing extras becomes an empty string rather than null.
        return value == null ? "" : value.toString();
    }

    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            // An empty or non-numeric coordinate becomes 0, so navigation still starts even if the
            // target is wrong.
            return 0;
        }
    }
}
