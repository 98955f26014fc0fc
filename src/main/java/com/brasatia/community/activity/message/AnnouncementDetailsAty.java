/*
 * Shows one announcement in full. initView sets up the title bar and the exit handling, then
 * requests the notice using the id from the launching intent and the community id kept in shared
 * preferences. A successful reply is parsed into AnnouncementDetailBean and passed to setData.
 * setData fills the title, precinct and date views and renders the HTML body on a worker thread
 * through imgGetter, then posts the result back through handler. A "no data" reply instead builds
 * a built-in notice and sends it down the same setData path. Opening the screen sets
 * AnnouncementAty.signlog to 1; both exits broadcast "action.update red", set it to 2 and finish.
 */
package com.brasatia.community.activity.message;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.AnnouncementDetailBean;
import com.brasatia.community.bean.MyInformationBean;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class AnnouncementDetailsAty extends BaseActivity {

    private ImageButton m_imgbtnLeft;
    private TextView m_txtvTitle;
    private ImageButton m_imgbtnRight;

    private RelativeLayout m_title_layout;
    private TextView m_txtv_title;

    /**
     * Static, so it is shared by every instance of this activity; setData writes it before
     * starting the render thread, which then reads it.
     */
    private static String announcenment_text;
    private TextView m_txtv_announcenment;

    private TextView m_txtv_precinctName;

    private TextView m_txtv_announcenment_date;

    private EditText m_haha;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_announcement_details);
    }

    @Override
    public void initView() {
        // While signlog is 1, NewAnnReceiver records an incoming message as haveNew instead of
        // resetting the list page.
        AnnouncementAty.signlog = 1;
        m_txtv_title = (TextView) findViewById(R.id.txtv_place_title);
        m_txtv_announcenment = (TextView) findViewById(R.id.txtv_announcenment);
        m_txtv_precinctName = (TextView) findViewById(R.id.txtv_precinctName);
        m_txtv_announcenment_date = (TextView) findViewById(R.id.txtv_announcenment_date);
        m_haha = (EditText) findViewById(R.id.haha);

        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        // The back arrow repeats the Back-key handling in onKeyDown, so either way out notifies
        // listeners and sets signlog to 2.
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("action.update red");
                sendBroadcast(intent);
                AnnouncementAty.signlog = 2;
                finish();
            }
        });

        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText(R.string.announcement_details_txtv_title);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));

        m_title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));

        // Fired only after every view is looked up, because setData writes into those views when
        // the reply arrives.
        requestAnnouncement();

        m_haha.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit; a short toast appears only when the field has been
                // emptied.
                if (m_haha.getText().length() <= 0) {
                    Toast.makeText(AnnouncementDetailsAty.this, ".", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event is handled here; auto-repeat events from holding the key and
        // all other keys fall through to the default handling, while returning true stops the
        // default back behaviour from also running.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
            // 用户按下的是 “返回键” 而且 ”没有重复”
            Intent intent = new Intent();
            intent.setAction("action.update red");
            sendBroadcast(intent);
            AnnouncementAty.signlog = 2;
            finish();
            return true;
        } else {

            return super.onKeyDown(keyCode,event);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void processingLogic() {

    }


    //加载页面信息显示
    public void setData(AnnouncementDetailBean announcementDetailBean) {
        // getData() must be non-null here; the content goes into the static field so the render
        // thread can read it.
        announcenment_text = announcementDetailBean.getData().getContent();
        m_txtv_precinctName.setText(announcementDetailBean.getData().getPrecinctName());
        m_txtv_title.setText(announcementDetailBean.getData().getTitle());
        m_txtv_announcenment_date.setText(announcementDetailBean.getData().getPushTime());
        //           加载图片显示
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Html.fromHtml calls imgGetter for every img tag, and each call opens a network
                // stream, so parsing runs off the main thread.
                final Spanned text = Html.fromHtml(announcenment_text, imgGetter, null);
                // Views may only be touched on the main thread, so the finished Spanned is handed
                // back through handler rather than set here.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        m_txtv_announcenment.setText(text);
                    }
                });
            }
        }).start();

    }


    public void requestAnnouncement(){
        Map<String, String> params = new HashMap<String, String>();
        String noticeId = getIntent().getStringExtra("AnnouncementId");
        // Defaults to an empty string when no community is stored; noticeId is null if the intent
        // carries no "AnnouncementId" extra.
        String precinct_id = SharePreferenceUtil.get(this, "community_id", "").toString();
        params.put("precinctId", precinct_id);
        params.put("noticeId",noticeId);

        HttpUtil.post(this, params, "http://app.example/o2o_app/Notice/getNoticeInfo",new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a transport failure only a toast is shown and the views stay empty.
                Toast.makeText(AnnouncementDetailsAty.this,"服务器连接超时",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is parsed once as the base bean just to read its code, then parsed
                // again into the detail bean on success.
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_OK) {
                    MyInformationBean myInformationBean = GsonUtil.getModle(response, MyInformationBean.class);
                    AnnouncementDetailBean announcementDetailBean = GsonUtil.getModle(response, AnnouncementDetailBean.class);
                    AnnouncementDetailsAty.this.setData(announcementDetailBean);
                } else if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL) {
                    CommonUtil.exitLogin(AnnouncementDetailsAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                } else if(bean.getCode() == HttpUtil.HTTP_BACK_CODE_NEVERDATA_ERROR){
                    // The server's "no data" code switches to the locally built notice instead of
                    // leaving the page blank.
                    defaultmessage(); // 模拟发一篇公告信息
                } else {
                    // Any other code leaves the views empty and only records is_read as "1".
                    SharePreferenceUtil.put(AnnouncementDetailsAty.this, "is_read", "1");
                }
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and its posts run there.
     */
    private Handler handler = new Handler();


    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    Html.ImageGetter imgGetter = new Html.ImageGetter() {

                        @Override
                        public Drawable getDrawable(String source) {
                            Drawable drawable = null;
                            try {
                                URL url = new URL(source);
                                InputStream in = url.openStream();
                                drawable = Drawable.createFromStream(in, ""); // 获取网路图片
                                in.close();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (drawable == null) {
                                drawable = getResources().getDrawable(R.drawable.img_setting);
                            }
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                            return drawable;
                        }
                    };
                    m_txtv_announcenment.setMovementMethod(ScrollingMovementMethod.getInstance());
                    Log.d("dd", "### announcenment_text = " + announcenment_text);
                    m_txtv_announcenment.setText(Html.fromHtml(announcenment_text,imgGetter,null));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Used by setData on the worker thread. It downloads each img source, sets the bounds to three
     * times the intrinsic size, then shrinks them to the text view's width. Any exception,
     * including a stream that yields no drawable, returns an empty drawable with zero bounds, so
     * that image takes no space.
     */
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try {
                URL url = new URL(source);
                InputStream in = url.openStream();
                drawable = Drawable.createFromStream(in, ""); // 获取网路图片
                in.close();
                // For example, a 100×50 intrinsic image gets bounds of 300×150 before the width
                // check below.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3,
                        drawable.getIntrinsicHeight() * 3);
            } catch (Exception e) {
                drawable = new Drawable() {
                    @Override
                    public void draw(Canvas canvas) {

                    }

                    @Override
                    public void setAlpha(int alpha) {

                    }

                    @Override
                    public void setColorFilter(
                            ColorFilter cf) {

                    }

                    @Override
                    public int getOpacity() {


                        return 0;
                    }
                };
                return drawable;

            }
            int kongjian = m_txtv_announcenment.getWidth();
            int pic_width = drawable.getIntrinsicWidth();
            int pic_real_width = drawable.getMinimumWidth();
            // Worked example: view width 600, bounds 900×450 gives a new rect of 600 ×
            // (450·600/900) = 600×300; the integer division truncates any fraction.
            if (drawable.getBounds().right > kongjian) {
                // Fits the view's width and keeps the image's proportions.
                Rect rec2 = new Rect(0, 0, kongjian, drawable.getBounds().bottom * kongjian / drawable.getBounds().right);
                drawable.setBounds(rec2);//设置显示大小
            }
            return drawable;
        }
    };

    /**
     * Builds a fallback notice locally and renders it through setData exactly as if it were a
     * server reply.
     */
    private void defaultmessage() {
        AnnouncementDetailBean announcementDetailBean = new AnnouncementDetailBean();
        AnnouncementDetailBean.DataEntity dataEntity = new AnnouncementDetailBean.DataEntity();

        dataEntity.setNoticeId("1");
        dataEntity.setTitle("致用户的一封信");
        dataEntity.setPrecinctName("");
        dataEntity.setContent("<html><body><p style=\"font-size: 16px;\">致用户的一封信</p><p style=\"font-size: 16px;\">尊敬的用户：</p><p style=\"font-size: 16px;\">您好！首先非常真挚地感谢您能在百忙之中来阅读这封信，向您致以亲切的问候和诚挚的谢意，感谢您使用安家智慧社区软件。</p><p style=\"font-size: 16px;\">安家智能物业管理服务平台在短短的几个月时间里从无到有，期间经历了许多困难与艰辛。设计的初衷是因为看到多数社区停车不便、社区闲杂人员进出无碍、物业管理与业主矛盾较大等等，我们希望开发一款软件能够全面覆盖社区增值服务，让业主有一个更安全、便利的社区环境，物业公司挖掘更大的人力价值并创造更大的经济价值，取得物业与业主的双赢。</p><p style=\"font-size: 16px;\">我们这款APP主要是基于移动互联网深度构建化订制而成，它将智能门禁、智慧停车、物业缴费、信息通知、周边商铺、社区生活圈等诸多生活帮助信息及服务整合在一起，为社区住户带来便捷与实惠的生活。</p><p style=\"font-size: 16px;\">最后，在2017年中，我们将更加努力，继续开发更多的便捷功能、优质的服务来满足客户的需求，希望您也对我们满怀信心和热情，盼望能在2017年中与您愉快合作。展望未来，我们将不断努力，与时俱进，也请您继续关注我们的最新动态，希望能够继续得到您的关心和大力支持！</p> </body></html>");
        dataEntity.setPushTime("2016-12-30");
        dataEntity.setNoticeType("1");
        dataEntity.setPushType("1");

        announcementDetailBean.setData(dataEntity);
        this.setData(announcementDetailBean);
        // Marks the notice read, the same as the unmatched-code branch of the request callback.
        SharePreferenceUtil.put(this, "is_read", "1");
    }
}
