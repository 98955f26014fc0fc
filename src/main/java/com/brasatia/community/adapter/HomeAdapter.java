/*
 * Fills the home screen list with five kinds of row, each described by a HomeBean: a header with
 * visitor, parking and door buttons, a scrolling notice line, an image carousel, an order list and
 * two bottom advert images. getView inflates one layout per view type and caches that row's
 * widgets in a ViewHolder kept in the view's tag. On every bind it picks the logged-out or
 * logged-in filling, depending on the stored user id. The role type string given at construction
 * decides whether the visitor button shows and whether real notices replace the default letter.
 * The isDegaulft and NoticeID fields are shared by all holders and are read back when a view with
 * the id_message id is clicked.
 */
package com.brasatia.community.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.home.TheDoorsListAty;
import com.brasatia.community.activity.home.VistorAty;
import com.brasatia.community.activity.home.WebViewAty;
import com.brasatia.community.activity.login.LoginAty;
import com.brasatia.community.activity.message.AnnouncementDetailsAty;
import com.brasatia.community.bean.BeannerBean;
import com.brasatia.community.bean.HomeBean;
import com.brasatia.community.bean.MessageBean;
import com.brasatia.community.ui.ADEnity;
import com.brasatia.community.ui.TextViewAd;
import com.brasatia.community.ui.banner.Banner;
import com.brasatia.community.ui.banner.listener.OnBannerClickListener;
import com.brasatia.community.utils.GlideImageLoader;
import com.brasatia.community.utils.ImageUtils;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面适配器
 *
 */
public class HomeAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read stored preferences and start every activity this adapter opens,
     * so it must be able to start activities.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Row models in display order; each entry's getHomeViewType picks both the layout and the
     * binding branch.
     */
    private List<HomeBean> homeBeanList;
    /**
     * Holds the image URLs from the most recent carousel built by loadAdvertisement with a banner
     * list; each such call replaces it.
     */
    private String[] imageAdv;
    /**
     * Replaced by a new OrderAdapter each time a logged-in order row with at least one order is
     * bound.
     */
    private OrderAdapter mAdapter;
    private String[] titles;
    private int sCount = 0;
    /**
     * Compared as a string in setHolderContent; the default "4" hides the visitor button for a
     * logged-in user.
     */
    private String roleType = "4";
    /**
     * Set from the string the notice line passes to its click callback, and sent as AnnouncementId
     * when the id_message view is clicked while isDegaulft is false.
     */
    private String NoticeID = "";

    /**
     * Only reached through the getters and setters at the bottom; the holders use their own button
     * fields instead.
     */
    private Button btnVisiter, btnPark, btnOpen;

    /**
     * True while the notice line shows the built-in letter rather than server notices; chooses
     * which details screen the id_message click opens.
     */
    private boolean isDegaulft = false;


    /**
     * Leaves roleType at "4", so a logged-in header row hides the visitor button and the notice
     * row keeps the default letter.
     */
    public HomeAdapter(Context mContext, List<HomeBean> homeBeanList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.homeBeanList = homeBeanList;
    }

    /**
     * A null or empty roleType makes setHolderContent skip both the visitor-button update and the
     * notice update.
     */
    public HomeAdapter(Context mContext, List<HomeBean> homeBeanList, String roleType) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.homeBeanList = homeBeanList;
        this.roleType = roleType;
    }

    /**
     * Counts every model, including header and bottom rows, so the row count equals the list size.
     */
    @Override
    public int getCount() {
        return homeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeBeanList.get(position);
    }

    /**
     * The ListView keeps one recycle pool per type, so each getHomeViewType value must lie between
     * 0 and 4.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        return homeBeanList.get(position).getHomeViewType();
    }

    /**
     * Every row reports id 0, so callers cannot tell rows apart by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the row for position, or null when the list is null or the position is past its end.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (homeBeanList == null || position >= homeBeanList.size()) {
            return null;
        }
        final HomeBean bean = homeBeanList.get(position);
        ViewHolder holder = null;

        // Only view types 0 to 4 have a layout. A recycled view is reused through its tag; the list
        // recycles it only for a row of the same view type.
        if (convertView == null) {
            switch (bean.getHomeViewType()) {
                case HomeBean.HOME_HEADER:
                    convertView = mInflater.inflate(R.layout.item_home_header, parent, false);
                    holder = new ViewHolder(convertView, bean.getHomeViewType());
                    convertView.setTag(holder);
                    break;
                case HomeBean.HOME_MESSAGE:
                    convertView = mInflater.inflate(R.layout.item_home_message, parent, false);
                    holder = new ViewHolder(convertView, bean.getHomeViewType());
                    convertView.setTag(holder);
                    break;
                case HomeBean.HOME_BANNER:
                    convertView = mInflater.inflate(R.layout.item_home_banner, parent, false);
                    holder = new ViewHolder(convertView, bean.getHomeViewType());
                    convertView.setTag(holder);
                    break;
                case HomeBean.HOME_LIST_VIEW:
                    convertView = mInflater.inflate(R.layout.item_home_lv, parent, false);
                    holder = new ViewHolder(convertView, bean.getHomeViewType());
                    convertView.setTag(holder);
                    break;
                case HomeBean.HOME_BOTTOM_IMG:
                    convertView = mInflater.inflate(R.layout.item_bottom, parent, false);
                    holder = new ViewHolder(convertView, bean.getHomeViewType());
                    convertView.setTag(holder);
                    break;
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the stored user id on every bind, defaulting to -1, so a login or logout shows on
        // the next redraw without a new adapter; any id below 1 counts as logged out.
        if ((int) (SharePreferenceUtil.get(mContext, "user_id", -1)) < 1) {
            holder.setUnLoginHolderContent(bean);
        } else {
            holder.setHolderContent(bean);
        }

        return convertView;
    }

    public static Uri getResourceUri(int id, String packageName) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                packageName + "/" + id);
    }

    /**
     * Holds the widgets of one row type and handles clicks on the header buttons and on the
     * id_message view, so one holder serves as listener for all of them.
     */
    class ViewHolder implements View.OnClickListener {

        private Button rbtn_vistor = null;
        private Button rbtn_park = null;
        private Button rbtn_home = null;
        private TextViewAd textad = null;
        private LinearLayout id_message = null;
        private Banner mBanner = null;
        private ListView mListView = null;
        private ImageView imgv1 = null;
        private ImageView imgv2 = null;

        /**
         * Looks up only the widgets of the given type; the rest stay null. This works because both
         * binding methods switch on the same view type and touch only that type's fields.
         */
        public ViewHolder(View convertView, int type) {
            if (convertView != null) {

                if (type == HomeBean.HOME_HEADER) {
                    rbtn_vistor = (Button) convertView.findViewById(R.id.rbtn_vistor);
                    rbtn_park = (Button) convertView.findViewById(R.id.rbtn_park);
                    rbtn_home = (Button) convertView.findViewById(R.id.rbtn_home);

                } else if (HomeBean.HOME_MESSAGE == type) {
                    textad = (TextViewAd) convertView.findViewById(R.id.textad);
                    id_message = (LinearLayout) convertView.findViewById(R.id.id_message);

                } else if (HomeBean.HOME_BANNER == type) {
                    mBanner = (Banner) convertView.findViewById(R.id.banner);
                } else if (HomeBean.HOME_LIST_VIEW == type) {
                    mListView = (ListView) convertView.findViewById(R.id.lv_order);
                } else if (HomeBean.HOME_BOTTOM_IMG == type) {
                    imgv1 = (ImageView) convertView.findViewById(R.id.img_bottom1);
                    imgv2 = (ImageView) convertView.findViewById(R.id.img_bottom2);
                }

            }
        }

        /**
         * Binds a row for a logged-out user: the header loses its visitor button, the notice line
         * always shows the default letter, and the order list is hidden.
         */
        public void setUnLoginHolderContent(final HomeBean bean) {
            if (bean != null) {
                switch (bean.getHomeViewType()) {
                    case HomeBean.HOME_HEADER:
                        // The click handler asks for a login before the door screen opens, so the
                        // buttons stay live even when logged out.
                        rbtn_vistor.setOnClickListener(this);
                        rbtn_park.setOnClickListener(this);
                        rbtn_home.setOnClickListener(this);
                        rbtn_vistor.setVisibility(View.GONE);
                        break;
                    case HomeBean.HOME_MESSAGE:
                        // A single built-in entry whose click opens the details screen with the
                        // fixed "abcd" id and no user or community extras.
                        final List<ADEnity> mList = new ArrayList<ADEnity>();
                        ADEnity adEnity = new ADEnity("致用户的一封信", "", "");
                        mList.add(adEnity);
                        textad.setmTexts(mList);
                        textad.setOnClickLitener(new TextViewAd.onClickLitener() {
                            @Override
                            public void onClick(String mUrl) {
                                Intent intent = new Intent(mContext, AnnouncementDetailsAty.class);
                                intent.putExtra("AnnouncementId", "abcd");
                                mContext.startActivity(intent);
                            }
                        });
                        // Sets the shared flag so an id_message click also opens the default
                        // letter.
                        isDegaulft = true;
                        break;
                    case HomeBean.HOME_BANNER:
                        // A non-empty banner list gives a clickable carousel from the server
                        // images; otherwise the three bundled drawables show with a click that
                        // does nothing.
                        if (bean != null && bean.getBannerList().size() > 0) {
                            final List<BeannerBean.DataBean.DataListBean.TopBean> list = bean.getBannerList();
                            loadAdvertisement(mBanner, list);
                        } else {
                            loadAdvertisement(mBanner);
                        }
                        break;
                    case HomeBean.HOME_LIST_VIEW:
                        mListView.setVisibility(View.GONE);
                        break;
                    case HomeBean.HOME_BOTTOM_IMG:

                        // The listeners set in the branches below replace these, so these images
                        // never reach the holder's onClick.
                        imgv1.setOnClickListener(this);
                        imgv2.setOnClickListener(this);
                        // Only the first entry of getBanner1 is used; its source_img loads with
                        // img_adv as placeholder, after the background is cleared.
                        if (bean.getBanner1() != null && bean.getBanner1().size() > 0) {
                            imgv1.setBackground(null);
                            ImageUtils.showPic(imgv1, bean.getBanner1().get(0).getSource_img(),
                                    ImageUtils.initOptions(R.drawable.img_adv));

                            imgv1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty URL leaves the click without effect; any other URL
                                    // opens in WebViewAty.
                                    if (!bean.getBanner1().get(0).getUrl().equals("")) {
                                        Intent intent1 = new Intent(mContext, WebViewAty.class);
                                        intent1.putExtra("url", bean.getBanner1().get(0).getUrl());
                                        mContext.startActivity(intent1);
                                    }
                                }
                            });
                        } else {
                            // Clears the current image first, then shows the bundled img_adv with
                            // a click that does nothing.
                            imgv1.setImageResource(0);
                            imgv1.setImageResource(R.drawable.img_adv);
                            imgv1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        // Same rule as the first image, using the first entry of getBanner2 and
                        // img_adv2.
                        if (bean.getBanner2() != null && bean.getBanner2().size() > 0) {
                            imgv2.setBackground(null);
                            ImageUtils.showPic(imgv2, bean.getBanner2().get(0).getSource_img(),
                                    ImageUtils.initOptions(R.drawable.img_adv2));

                            imgv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!bean.getBanner2().get(0).getUrl().equals("")) {
                                        Intent intent1 = new Intent(mContext, WebViewAty.class);
                                        intent1.putExtra("url", bean.getBanner2().get(0).getUrl());
                                        mContext.startActivity(intent1);
                                    }
                                }
                            });
                        } else {
                            imgv2.setImageResource(0);
                            imgv2.setImageResource(R.drawable.img_adv2);
                            imgv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }

                        break;
                }
            }
        }

        /**
         * Binds a row for a logged-in user; the header and notice rows depend on roleType, and the
         * other three rows depend only on the bean's lists.
         */
        public void setHolderContent(final HomeBean bean) {
            if (bean != null) {
                switch (bean.getHomeViewType()) {
                    case HomeBean.HOME_HEADER:
                        rbtn_vistor.setOnClickListener(this);
                        rbtn_park.setOnClickListener(this);
                        rbtn_home.setOnClickListener(this);

                        // 按角色类型决定访客按钮是否显示
                        if (!TextUtils.isEmpty(roleType)) {
                            // Maps roleType "1" to "6" onto 0 to 5; any other non-empty string
                            // keeps -1 and falls to the default branch below.
                            int role_type = -1;
                            switch (roleType) {
                                case "1":
                                    role_type = 0;
                                    break;
                                case "2":
                                    role_type = 1;
                                    break;
                                case "3":
                                    role_type = 2;
                                    break;
                                case "4":
                                    role_type = 3;
                                    break;
                                case "5":
                                    role_type = 4;
                                    break;
                                case "6":
                                    role_type = 5;
                                    break;
                            }
                            // Visible for roles "1", "2", "5" and "6"; hidden for "3", "4" and
                            // unknown values. For example, "3" maps to 2, which hides the button.
                            switch (role_type) {
                                case 0:
                                    rbtn_vistor.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    rbtn_vistor.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    rbtn_vistor.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    rbtn_vistor.setVisibility(View.GONE);
                                    break;
                                case 4:
                                    rbtn_vistor.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    rbtn_vistor.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    rbtn_vistor.setVisibility(View.GONE);
                                    break;
                            }
                        }

                        break;
                    case HomeBean.HOME_MESSAGE:
                        textad.setOnClickListener(this);

                        if (!TextUtils.isEmpty(roleType)) {
                            // Real notices need a role of "1", "2", "5" or "6", a stored user id
                            // above 0 and at least one message. Roles "3" and "4", or an empty
                            // message list, fall through to the default letter.
                            if ((roleType.equals("1") || roleType.equals("2") || roleType.equals("5") || roleType.equals("6"))
                                    && (int) (SharePreferenceUtil.get(mContext, "user_id", -1)) > 0
                                    && bean.getMessageList() != null && bean.getMessageList().size() != 0) {
                                // With one message, the line also gets a 15-em width limit; the
                                // several-message branch below sets no such limit.
                                if (bean.getMessageList().size() == 1) {
                                    isDegaulft = false;
                                    final List<ADEnity> mList = new ArrayList<ADEnity>();
                                    // The title is what shows; the notice id is passed as the
                                    // third value.
                                    ADEnity adEnity = new ADEnity(bean.getMessageList().get(0).getTitle(), "",
                                            bean.getMessageList().get(0).getNoticeId());
                                    mList.add(adEnity);
                                    textad.setmTexts(mList);
                                    textad.setFrontColor(Color.BLACK);
                                    textad.setMaxLines(1);
                                    textad.setSingleLine(true);
                                	textad.setMaxEms(15);
                                    textad.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                                    textad.setOnClickLitener(new TextViewAd.onClickLitener() {
                                        @Override
                                        public void onClick(String mUrl) {
                                            Intent intent = new Intent(mContext, AnnouncementDetailsAty.class);
                                            // Stores the callback's string in the shared NoticeID
                                            // before sending it, so a later id_message click
                                            // reuses the last opened notice.
                                            NoticeID = mUrl;
                                            intent.putExtra("AnnouncementId", NoticeID);
                                            // The extras carry the stored user id (default -1) and
                                            // community id (default empty) along with the
                                            // announcement id.
                                            intent.putExtra("userId", (int) SharePreferenceUtil.get(mContext, "user_id", -1));
                                            intent.putExtra("precinctId", (String) SharePreferenceUtil.get(mContext, "community_id", ""));
                                            mContext.startActivity(intent);
                                        }
                                    });
                                } else {
                                    isDegaulft = false;
                                    final List<MessageBean.DataBean.DataListBean> msgBean = bean.getMessageList();
                                    final List<ADEnity> mList = new ArrayList<ADEnity>();
                                    // Builds one entry per message, in list order, each pairing
                                    // its title with its notice id.
                                    for (int i = 0; i < msgBean.size(); i++) {
                                        ADEnity adEnity = new ADEnity(msgBean.get(i).getTitle(), "",
                                                msgBean.get(i).getNoticeId());
                                        mList.add(adEnity);
                                    }
                                    textad.setmTexts(mList);
                                    textad.setFrontColor(Color.BLACK);
                                    textad.setMaxLines(1);
                                    textad.setSingleLine(true);
                                    textad.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                                    textad.setOnClickLitener(new TextViewAd.onClickLitener() {
                                        @Override
                                        public void onClick(String mUrl) {
                                            Intent intent = new Intent(mContext, AnnouncementDetailsAty.class);
                                            NoticeID = mUrl;
                                            intent.putExtra("AnnouncementId", NoticeID);
                                            intent.putExtra("userId", (int) SharePreferenceUtil.get(mContext, "user_id", -1));
                                            intent.putExtra("precinctId", (String) SharePreferenceUtil.get(mContext, "community_id", ""));
                                            mContext.startActivity(intent);
                                        }
                                    });
                                }

                            } else {
                                // Marks the default letter as shown, so an id_message click also
                                // opens the fixed "abcd" announcement.
                                isDegaulft = true;
                                final List<ADEnity> mList = new ArrayList<ADEnity>();
                                ADEnity adEnity = new ADEnity("致用户的一封信", "", "");
                                mList.add(adEnity);
                                textad.setmTexts(mList);
                                textad.setOnClickLitener(new TextViewAd.onClickLitener() {
                                    @Override
                                    public void onClick(String mUrl) {
                                        Intent intent = new Intent(mContext, AnnouncementDetailsAty.class);
                                        intent.putExtra("AnnouncementId", "abcd");
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                        }
                        break;
                    case HomeBean.HOME_BANNER:
                        if (bean != null && bean.getBannerList().size() > 0) {
                            final List<BeannerBean.DataBean.DataListBean.TopBean> list = bean.getBannerList();
                            loadAdvertisement(mBanner, list);
                        } else {
                            loadAdvertisement(mBanner);
                        }
                        break;
                    case HomeBean.HOME_LIST_VIEW:
                        // With no orders, no adapter is set, so a recycled row keeps whatever
                        // adapter it already had.
                        if (bean.getOrderList().size() > 0) {
                            mAdapter = new OrderAdapter(mContext, bean.getOrderList());
                            mListView.setAdapter(mAdapter);
                        }
                        break;
                    case HomeBean.HOME_BOTTOM_IMG:
                        imgv1.setOnClickListener(this);
                        imgv2.setOnClickListener(this);
                        // Logs the first banner list's size, or 0 when it is null.
                        Log.i("getBanner1().size()=", (bean.getBanner1() != null ? bean.getBanner1().size() : 0) + "");
                        // Same image and click rules as the logged-out bottom row: the first
                        // entry's image and URL, or the bundled drawable with a click that does
                        // nothing.
                        if (bean.getBanner1() != null && bean.getBanner1().size() > 0) {
                            imgv1.setBackground(null);
                            ImageUtils.showPic(imgv1, bean.getBanner1().get(0).getSource_img(),
                                    ImageUtils.initOptions(R.drawable.img_adv));

                            imgv1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!bean.getBanner1().get(0).getUrl().equals("")) {
                                        Intent intent = new Intent(mContext, WebViewAty.class);
                                        intent.putExtra("url", bean.getBanner1().get(0).getUrl());
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            imgv1.setImageResource(0);
                            imgv1.setImageResource(R.drawable.img_adv);
                            imgv1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }

                        if (bean.getBanner2() != null && bean.getBanner2().size() > 0) {
                            imgv2.setBackground(null);
                            ImageUtils.showPic(imgv2, bean.getBanner2().get(0).getSource_img(),
                                    ImageUtils.initOptions(R.drawable.img_adv2));

                            imgv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!bean.getBanner2().get(0).getUrl().equals("")) {
                                        Intent intent = new Intent(mContext, WebViewAty.class);
                                        intent.putExtra("url", bean.getBanner2().get(0).getUrl());
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            imgv2.setImageResource(0);
                            imgv2.setImageResource(R.drawable.img_adv2);
                            imgv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        break;
                }
            }
        }

        /**
         * Opens the visitor screen and then records the click as an analytics event.
         */
        private void onVistorClick(View v) {
            Intent intentVistor = new Intent();
            intentVistor.setClass(mContext, VistorAty.class);
            mContext.startActivity(intentVistor);
            MobclickAgent.onEvent(mContext, "shouye_fangwen");
        }

        //停车
        private void onParkClick(View v) {
            // Shows a short "coming soon" toast instead of opening a screen, and still records the
            // event.
            Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
            MobclickAgent.onEvent(mContext, "shouye_tingche");
        }

        @Override
        public void onClick(View v) {
            // Routes by the clicked view's id; header buttons and the id_message view share this
            // one listener.
            switch (v.getId()) {
                case R.id.rbtn_home:
                    // A stored user id below 1 shows a "please log in first" toast and opens
                    // LoginAty; otherwise the door list opens. The event is recorded in both
                    // cases.
                    if ((int) (SharePreferenceUtil.get(mContext, "user_id", -1)) < 1) {
                        Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(mContext, LoginAty.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, TheDoorsListAty.class);
                        mContext.startActivity(intent);
                    }
                    MobclickAgent.onEvent(mContext, "shouye_kaimen");
                    break;
                case R.id.id_message:
                    // Reads the flag and NoticeID shared by all holders, so the result depends on
                    // the notice row bound or clicked last.
                    if (isDegaulft) {
                        Intent intent = new Intent(mContext, AnnouncementDetailsAty.class);
                        intent.putExtra("AnnouncementId", "abcd");
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, AnnouncementDetailsAty.class);
                        intent.putExtra("AnnouncementId", NoticeID);
                        intent.putExtra("userId", (int) SharePreferenceUtil.get(mContext, "user_id", -1));
                        intent.putExtra("precinctId", (String) SharePreferenceUtil.get(mContext, "community_id", ""));
                        mContext.startActivity(intent);
                    }
                    break;
                case R.id.rbtn_vistor:
                    onVistorClick(v);
                    break;
                case R.id.rbtn_park:
                    onParkClick(v);
                    break;
            }
        }
    }

    /**
     * Sets up and starts a carousel from the server banner list; clicking a slide opens that
     * entry's URL.
     */
    private void loadAdvertisement(Banner banner, final List<BeannerBean.DataBean.DataListBean.TopBean> topBean) {
        //设置banner样式
        banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合

        List<String> stringList = new ArrayList<String>();
        // Collects each entry's source_img in list order; these become the carousel images.
        for (int i = 0; i < topBean.size(); i++) {
            stringList.add(topBean.get(i).getSource_img());
        }

        // Copies the URLs into the imageAdv field; if none were collected, the three bundled
        // drawables show instead.
        if (stringList != null && stringList.size() != 0) {
            imageAdv = new String[stringList.size()];
            if (stringList.size() > 0) {
                for (int i = 0; i < stringList.size(); i++) {
                    imageAdv[i] = stringList.get(i);
                }
            }
            banner.setImages(Arrays.asList(imageAdv));
        } else {
            Integer[] images = {
                    R.drawable.command1,
                    R.drawable.command2,
                    R.drawable.command3,
            };

            banner.setImages(Arrays.asList(images));
        }

        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(Banner.CENTER);

        // The listener closes over topBean, so clicks always index the list passed in this call.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Subtracts one from the reported position, so position 1 opens topBean's first
                // entry. An empty URL leaves the click without effect.
                if (!topBean.get(position - 1).getUrl().equals("")) {
                    Intent intent = new Intent(mContext, WebViewAty.class);
                    intent.putExtra("url", topBean.get(position - 1).getUrl());
                    mContext.startActivity(intent);
                }
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Same carousel setup with the three bundled drawables and a click listener that does nothing,
     * used when the bean's banner list is empty.
     */
    private void loadAdvertisement(Banner banner) {
        //设置banner样式
        banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合

        Integer[] images = {
                R.drawable.command1,
                R.drawable.command2,
                R.drawable.command3,
        };

        banner.setImages(Arrays.asList(images));
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(Banner.CENTER);

        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Returns whatever button was last stored by setBtnVisiter, or null if none was stored.
     */
    public Button getBtnVisiter() {
        return btnVisiter;
    }

    /**
     * Only stores the reference; nothing in this adapter attaches listeners to it.
     */
    public void setBtnVisiter(Button btnVisiter) {
        this.btnVisiter = btnVisiter;
    }

    public Button getBtnPark() {
        return btnPark;
    }

    public void setBtnPark(Button btnPark) {
        this.btnPark = btnPark;
    }

    public Button getBtnOpen() {
        return btnOpen;
    }

    public void setBtnOpen(Button btnOpen) {
        this.btnOpen = btnOpen;
    }
}
