/*
 * Shows the community's announcements as a pull-to-refresh list, fetched eight at a time from the
 * notice-list endpoint, with a footer that loads the next page and holds one pinned entry.
 * initView wires the title bar, footer and listeners, then requests the current static page. Each
 * successful reply stores the total count in datasize and feeds that page to the adapter, while a
 * no-data code swaps in a single locally built letter. Pull-to-refresh goes back to page 1 after a
 * delay, and the footer button moves page forward after two seconds. Leaving through the back key
 * or the left title button clamps the static paging state and sends the "action.longtime"
 * broadcast before finishing.
 */
package com.brasatia.community.activity.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.adapter.AnnouncementAdapter;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.AnnouncenmentListBean;
import com.brasatia.community.ui.RefreshListView;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AnnouncementAty extends BaseActivity implements RefreshListView.OnBaiduRefreshListener, AbsListView.OnScrollListener{

    private RefreshListView refreshListView;

    private TextView m_txtvTitle;
    private RelativeLayout m_title_layout;
    private ImageButton m_imgbtnRight, m_imgbtnLeft;

    private RelativeLayout loadMoreButton;
    private TextView m_xlistview_footer_hint_textview;

    private int visibleItemCount;// 当前窗口可见项总数

    private View loadMoreView;
    private Handler handler = new Handler();

    //当前更新文本的通知；
    public static Boolean haveNew;
    /**
     * Static, so the page reached here is still set when the screen opens again, and initView's
     * first request asks for that page.
     */
    public static int page = 1;
    /**
     * Set to 1 by initView when the screen opens and to 2 by either exit path.
     */
    public static int signlog = 2;
    /**
     * Total announcement count from the last successful reply, 0 until one arrives; the paging
     * arithmetic compares it with page*8 because pageSize is always sent as 8.
     */
    private int datasize;
    private AnnouncenmentListBean bean;
    private AnnouncementAdapter announcementAdapter;

    private AnnouncenmentListBean.DataEntity.DataListEntity dataListEntity;
    /**
     * Collects the entries of every successful page reply, while the adapter is given each page's
     * own list instead.
     */
    private List<AnnouncenmentListBean.DataEntity.DataListEntity> DataListEntityList;

    private static final int REFRESH_COMPLETE = 0;

    private IntentFilter intentFilter;
    private NewAnnReceiver newAnnReceiver;

    private LinearLayout m_main_user_ann;//整个容器
    private ImageView announcement_moren_unread_prompt;//是否有未读消息的标志

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_announcement);
    }

    private int visibleLastIndex = 0;   //最后的可视项索引
    /**
     * Created with the activity on the main thread, so handleMessage and the refresh runnable run
     * there.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case REFRESH_COMPLETE:
                    refreshListView.setOnRefreshComplete();
                    // No adapter yet when the first load failed; page 1's reply creates it.
                    if (announcementAdapter != null) announcementAdapter.notifyDataSetChanged();
                    // Scrolls back to the first row once the refresh header has closed.
                    refreshListView.setSelection(0);
                    break;
            }
        };
    };



    @Override
    public void initView() {

        haveNew = false;
        signlog = 1;
        DataListEntityList = new ArrayList<>();
        m_title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText(R.string.announcement_txtv_title);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));

        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);

        refreshListView = (RefreshListView) findViewById(R.id.message_list);
        // Footer view that holds both the load-more button and the pinned user entry; it is
        // attached to the list at the end of initView.
        loadMoreView = getLayoutInflater().inflate(R.layout.ann_xlistview_footer, null);
        loadMoreButton = (RelativeLayout) loadMoreView.findViewById(R.id.xlistview_footer_content);
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clamps page when it runs more than one page past the total: with datasize 20 and
                // page 5, 40 > 28, so page becomes 20/8+1 = 3.
                if(page*8>datasize+8){
                    page = datasize/8+1;
                }
                // When haveNew is set, paging restarts from the first page on the next visit.
                if(haveNew){

                    page = 1;
                }
                signlog = 2;

                Intent intent = new Intent();
                // Broadcast just before finish, so any receiver registered for this action hears
                // that the list was left.
                intent.setAction("action.longtime");
                //发送一箭广播
                sendBroadcast(intent);

                finish();
            }
        });

        //创建整个item
        m_main_user_ann =(LinearLayout) loadMoreView.findViewById(R.id.main_user_ann);
        announcement_moren_unread_prompt = (ImageView) loadMoreView.findViewById(R.id.announcement_moren_unread_prompt);
        // role_type defaults to "4" when unset, which hides the pinned entry; is_read defaults to
        // "2", which shows the unread dot.
        String type_user = (String)SharePreferenceUtil.get(this, "role_type", "4");
        String moren_isRead = (String)SharePreferenceUtil.get(this, "is_read","2");

        if("2".equals(moren_isRead)){
            announcement_moren_unread_prompt.setVisibility(View.VISIBLE);
        }else{
            announcement_moren_unread_prompt.setVisibility(View.GONE);
        }

        if("4".equals(type_user)){
            m_main_user_ann.setVisibility(View.GONE);
        }

        //创建事件监听
        m_main_user_ann.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only hides the dot in this view; the is_read preference is not written here.
                announcement_moren_unread_prompt.setVisibility(View.GONE);
                Intent intent = new Intent(AnnouncementAty.this, AnnouncementDetailsAty.class);
                intent.putExtra("AnnouncementId", "abcd");
                startActivity(intent);
            }
        });

        m_xlistview_footer_hint_textview = (TextView) loadMoreView.findViewById(R.id.xlistview_footer_hint_textview);

        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the progress bar for two seconds, then restores the hint and asks for the
                // next page.
                m_xlistview_footer_hint_textview.setVisibility(View.INVISIBLE);
                loadMoreButton.findViewById(R.id.xlistview_footer_progressbar).setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        m_xlistview_footer_hint_textview.setVisibility(View.VISIBLE);
                        loadMoreButton.findViewById(R.id.xlistview_footer_progressbar).setVisibility(View.INVISIBLE);

                        announcementAdapter.notifyDataSetChanged();
                        page += 1;
                        // The request is asynchronous, so the check below still uses datasize from
                        // the previous reply: with datasize 16, page becoming 2 gives 16 == 16,
                        // and the no-more text is shown.
                        requestNoticeList(page);
                        if(page*8>datasize||page*8==datasize){
                            Toast.makeText(AnnouncementAty.this, "已无更多信息", Toast.LENGTH_SHORT).show();
                            m_xlistview_footer_hint_textview.setText("没有更多");
                        }

                    }
                }, 2000);
                refreshListView.setSelection(announcementAdapter.getCount() - 1);
                refreshListView.setSelection(130);
            }
        });
        refreshListView.addFooterView(loadMoreView);

        // Uses the static page, which can be above 1 if an earlier visit left it there.
        requestNoticeList(page);

        initListView();


    }

    private void initListView(){

        refreshListView.setOnRefreshListener(this);

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void processingLogic() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        // Only a first, non-repeated back press runs the exit path and is consumed by returning
        // true; repeats and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){

            // Same clamp and reset as the left title button, so both exits leave the same paging
            // state.
            if(page*8>datasize+8){
                page = datasize/8+1;
            }
            if(haveNew){
                page = 1;
            }
            signlog = 2;

            Intent intent = new Intent();
            intent.setAction("action.longtime");
            //发送一箭广播
            sendBroadcast(intent);
            finish();

        }else {

            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // A pending load-more or refresh must not page or request for a closed screen.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Waits 1 s on the main thread. The list is then cleared and page 1 is fetched again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (announcementAdapter != null) announcementAdapter.clean_all();
                page = 1;
                requestNoticeList(page);
                // REFRESH_COMPLETE is sent right after the request is issued, not when its reply
                // arrives, so the header closes and the list scrolls to the top before page 1 is
                // back.
                mHandler.sendEmptyMessage(REFRESH_COMPLETE);
            }
        }, 1000);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsLastIndex = announcementAdapter.getCount() -1;
        int lastIndex = itemsLastIndex+1;
        if(scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex ){

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Index of the last visible row: with the first at 3 and 5 visible, it is 3 + 5 - 1 = 7.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        if(totalItemCount == datasize){
            Toast.makeText(AnnouncementAty.this, "...", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Hands the page to the existing adapter through setData when that adapter already holds rows;
     * otherwise, when there is no adapter or it is empty, builds a new adapter from the page and
     * attaches it to the list.
     */
    private void initializeAdapter(AnnouncenmentListBean bean){


        DataListEntityList.addAll(bean.getData().getDataList());
        if(announcementAdapter !=null &&announcementAdapter.getCount() !=0) {

            announcementAdapter.setData(bean.getData().getDataList());
        }else{
            announcementAdapter = new AnnouncementAdapter(AnnouncementAty.this, bean.getData().getDataList());
            refreshListView.setAdapter(announcementAdapter);
        }
    }

    /**
     * Used when the server reports no data: builds one local letter entry and makes it the only
     * list content, replacing any previous adapter.
     */
    private void defaultmessage() {

        List<AnnouncenmentListBean.DataEntity.DataListEntity> dataList = new ArrayList<>();
        AnnouncenmentListBean.DataEntity.DataListEntity data = new AnnouncenmentListBean.DataEntity.DataListEntity();
        // The footer shows the no-more text, since no further page follows this placeholder.
        m_xlistview_footer_hint_textview.setText("没有更多");
        data.setNoticeId("");
        data.setTitle("致用户的一封信");
        data.setContent("尊敬的用户：您好！首先非常真挚地感谢您能在百忙之中来阅读这封信，向您致以亲切的问候和诚挚的谢意，感谢您使用I社慧智慧社区软件。");
        data.setNoticeType("1");
        data.setPushTime("2016-12-30 13:58:37");
        data.setPushType("1");
        // Read state follows the is_read preference: the default "2" marks the entry unread with
        // "0", and any other value marks it read with "1".
        String isread = (String)SharePreferenceUtil.get(this, "is_read", "2");
        if("2".equals(isread)){
            data.setIsRead("0");
        }else{
            data.setIsRead("1");
        }

        dataList.add(data);
        announcementAdapter = new AnnouncementAdapter(AnnouncementAty.this, dataList);
        refreshListView.setAdapter(announcementAdapter);
        // Replaces the empty item listener set in initListView, so a tap on any row opens the
        // details screen with the fixed id "abcd".
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(AnnouncementAty.this, AnnouncementDetailsAty.class);
                intent.putExtra("AnnouncementId", "abcd");
                startActivity(intent);
            }
        });

    }

    /**
     * Posts the page, a pageSize of 8 and the stored community_id as precinctId; the reply comes
     * back on the callback and is handled according to its code.
     */
    private void requestNoticeList(int page) {

        getIntent();

        String precinct_id = SharePreferenceUtil.get(this,"community_id", "").toString();
        String page_str = ""+page;
        Map<String, String> queryMap = new HashMap<>();

        queryMap.put("page",page_str);
        queryMap.put("pageSize","8");
        queryMap.put("precinctId",precinct_id);
        HttpUtil.post(this, queryMap, "http://community.example/o2o_app/Notice/getNoticeList", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed call only shows a toast; datasize, page and the list keep their values.
                Toast.makeText(AnnouncementAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                Log.d("dd", "### response = " + response);
                // The reply is parsed twice: first into Bean_S_Base just to read its code, then,
                // on success, into the full list bean.
                Bean_S_Base bean_s_base = GsonUtil.getModle(response, Bean_S_Base.class);

                if (bean_s_base.getCode() == HttpUtil.HTTP_BACK_CODE_OK) {
                    bean = GsonUtil.getModle(response, AnnouncenmentListBean.class);

                    // totalCount arrives as a string; Integer.parseInt throws on a value that is
                    // not numeric.
                    datasize = Integer.parseInt(bean.getData().getPageInfo().getTotalCount());

                    initializeAdapter(bean);
                } else if(bean_s_base.getCode() == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL){
                    CommonUtil.exitLogin(AnnouncementAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);

                }else if(bean_s_base.getCode() == HttpUtil.HTTP_BACK_CODE_NEVERDATA_ERROR){
                    defaultmessage();
                }
            }

        });

    }



}
