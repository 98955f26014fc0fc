/*
 * Shows the user's door locks as list rows and opens a lock when its row is tapped. getView styles
 * each row from its key and lock status and attaches a click listener. A click hands the row's
 * keys to the lock library through openTheDoor. The library's callbacks post message 0 for success
 * or 1 for failure to a Handler, which vibrates, may play the preloaded sound and shows a toast.
 * submitDoorOpenLog posts a result together with lock_id and errorMessage, the fields that the
 * click and the callbacks fill in.
 */
package com.brasatia.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvelio.api.lling.LLingOpenDoorConfig;
import com.talvelio.api.lling.LLingOpenDoorHandler;
import com.talvelio.api.lling.LLingOpenDoorStateListener;
import com.brasatia.community.R;
import com.brasatia.community.activity.home.TheDoorsListAty;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.TheDoorListBean;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DoorsListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<TheDoorListBean.DataBean.DataListBean> doorList;

    private Vibrator vibrator;
    private SoundPool soundPool;

    /**
     * Lock id of the most recently tapped row; a single field for the whole adapter, overwritten
     * on each accepted click.
     */
    private String lock_id;
    /**
     * Text of the last open result: the library's failure message or a fixed success string;
     * submitDoorOpenLog sends it as the reason.
     */
    private String errorMessage;

    public DoorsListAdapter(Context mContext, List<TheDoorListBean.DataBean.DataListBean> doorList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.doorList = doorList;
        // Pool for up to 10 simultaneous streams; the handler's success branch plays the single
        // sound loaded below by its id.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundPool.load(mContext, R.raw.music, 1);// 这里的load是在raw文件夹下导入的一个声音,提前加载好
        // Fetched once here and reused by the handler for the vibration pattern after each open
        // attempt.
        vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
    }

    /**
     * 页面关闭时释放音效
     */
    public void release() {
        // Frees the pool built in the constructor; it must come after the last open result,
        // because the success branch plays through this same pool.
        soundPool.release();
    }

    @Override
    public int getCount() {
        return doorList.size();
    }

    @Override
    public Object getItem(int position) {
        return doorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHoder hoder;
        // Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_door_list_layout, null);

            hoder = new ViewHoder(convertView);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        final TheDoorListBean.DataBean.DataListBean data = doorList.get(position);

        hoder.txtv_door_name.setText(data.getAddress()); //title

        // Only a row whose key and lock status are both "1" gets the highlighted colour and the
        // raised key icon; any other combination, including a "2" in either field, gets the grey
        // styling.
        if ("1".equals(data.getKey_status()) && "1".equals(data.getLock_status())) {
            hoder.txtv_door_state.setTextColor(mContext.getResources().getColor(R.color.font_order_already_color));
            hoder.ll_open.setBackgroundResource(R.color.press_bg);
            hoder.img_key.setImageResource(R.drawable.img_key_up);
        } else if ("2".equals(data.getKey_status()) || "2".equals(data.getLock_status())) {
            hoder.txtv_door_state.setTextColor(mContext.getResources().getColor(R.color.font_second_color));
            hoder.ll_open.setBackgroundResource(R.color.gray);
            hoder.img_key.setImageResource(R.drawable.img_key_down);
        } else {
            hoder.txtv_door_state.setTextColor(mContext.getResources().getColor(R.color.font_second_color));
            hoder.ll_open.setBackgroundResource(R.color.gray);
            hoder.img_key.setImageResource(R.drawable.img_key_down);
        }
        hoder.txtv_door_state.setText(data.getKey_status_str()); //状态
        // The listener is replaced on every bind, so a recycled view always acts on the row it now
        // shows.
        hoder.ll_open.setOnClickListener(new View.OnClickListener() {//开门
            @Override
            public void onClick(View v) {
                // Only key status decides whether a tap opens; lock status affects just the
                // styling above.
                if ("1".equals(data.getKey_status())) {
                    MobclickAgent.onEvent(mContext, "menjin_yaoshi");
                    openTheDoor(data.getLock_key_list());
                    // Records which lock was tapped so that the log call can report it.
                    lock_id = data.getLock_id();
                }
            }
        });

        return convertView;
    }

    //开门
    private void openTheDoor(List<TheDoorListBean.DataBean.DataListBean.LockKeyListBean> keyList) {

        // Copies each key string into the array in list order; an empty key list yields a
        // zero-length array, and the request is still made.
        int keyListLeght = keyList.size();
        String[] keys = new String[keyListLeght];
        if (keyListLeght > 0) {
            for (int i = 0; i < keyList.size(); i++) {
                keys[i] = keyList.get(i).getKey();
            }
        }
        final LLingOpenDoorConfig config = new LLingOpenDoorConfig(2, keys);

        // This local LLingOpenDoorHandler shadows the Handler field of the same name; the
        // listener's callbacks use the field, not this object.
        final LLingOpenDoorHandler handler = LLingOpenDoorHandler.getSingle(mContext);

        handler.doOpenDoor(config, listener);
    }

    /**
     * One listener instance serves every row; it forwards each outcome as a message, so the
     * vibration, sound and toasts run on the thread the Handler field belongs to.
     */
    private LLingOpenDoorStateListener listener = new LLingOpenDoorStateListener() {

        @Override
        public void onRunning() {

        }

        @Override
        public void onOpenSuccess(String name, int type) {
            super.onOpenSuccess(name, type);
            Log.i("BORTURN", "开门成功!");
            // what = 0 selects the success branch in the handler.
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
            // Written after the message is posted; the toast uses fixed text, so this value only
            // feeds the log call.
            errorMessage = "成功";
        }

        @Override
        public void onOpenFaild(int errorCode, int type, String name, String message) {

            // what = 1 selects the failure branch; the library's message is kept in errorMessage
            // for the log call.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
            errorMessage = message;

        }

        @Override
        public void onFoundDevice(String name, int type) {
            Log.i("ii", "### onFoundDevice name = " + name);
        }
    };
    /**
     * Created when the adapter is constructed, so it is bound to the constructing thread's looper,
     * normally the main thread, which the toasts need.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 开门后震动 提醒
            boolean isShock = (boolean) SharePreferenceUtil.get(mContext, "door_shock", true);
            if (isShock) {
                // Timings in milliseconds: 100 off, 400 on, 100 off, 400 on, one second in total.
                long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
                vibrator.vibrate(pattern, -1); // -1为不重复
            }
            switch (msg.what) {
                case 0:
                    // Sound plays only on success and only while "door_music" is true, which is
                    // the default.
                    boolean isMusic = (boolean) SharePreferenceUtil.get(mContext, "door_music", true);
                    if (isMusic) {
                        soundPool.play(1, 1, 1, 0, 0, 1); // id 当前读入音效加载的顺序，如果只有一个就是1
                    }

                    Toast.makeText(mContext, "开门成功", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(mContext, "开门失败", Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };


    private void submitDoorOpenLog(String result, String lockId) {
        // The value keeps its leading space and wraps the OS release; for example, release 9
        // becomes " Android(9)".
        String system_information = " Android(" + Build.VERSION.RELEASE + ")";

        Map<String, String> params = new HashMap<>();
        params.put("result", result);
        // Both casts require the adapter's context to be a TheDoorsListAty; any other context
        // throws ClassCastException.
        params.put("city", ((TheDoorsListAty) mContext).mCity);
        params.put("precinctId", ((TheDoorsListAty) mContext).pricID);
        params.put("lockId", lockId);
        // An empty string is sent when no phone is stored.
        params.put("telephone", (String) SharePreferenceUtil.get(mContext, "phone", ""));
        params.put("osVersion", system_information);
        // Whatever the last callback stored; null if no result has arrived yet.
        params.put("reason", errorMessage);

        HttpUtil.post(mContext, params, "http://server.example/o2o_app/sysLog/openDoor", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd", "### getAllDoorList = " + response);
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                // A reply that fails to parse leaves bean null and falls through every branch
                // without any message; a success code needs no further action.
                if (bean != null && HttpUtil.HTTP_BACK_CODE_OK == bean.getCode()) {
                    //success
                } else if (bean != null && HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL == bean.getCode()) {
                    // The login-failure code hands control to CommonUtil.exitLogin, which needs
                    // the context to be an Activity.
                    CommonUtil.exitLogin((Activity) mContext, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                } else if (bean != null) {
                    //fail
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Caches the row's views, found once at inflate time, so that rebinding avoids repeated
     * lookups.
     */
    public class ViewHoder {
        private Button btn_open;
        private TextView txtv_door_name;
        private TextView txtv_door_state;
        private LinearLayout ll_open;
        private ImageView img_key;

        public ViewHoder(View v) {
            txtv_door_name = (TextView) v.findViewById(R.id.txtv_door_name);
            txtv_door_state = (TextView) v.findViewById(R.id.txtv_door_state);
            ll_open = (LinearLayout) v.findViewById(R.id.ll_open);
            img_key = (ImageView) v.findViewById(R.id.img_key);
        }
    }

}
