/*
 * Shows a profile screen for a designer, project manager or quality inspector, chosen by the
 * home_code extra, with a header, a tab bar and a paged list below them. The header and tab bar
 * are list headers, and a second copy of the tab bar from the activity layout (llHeader) is shown
 * over the list once the in-list bar reaches the title bar; both groups are kept checked on the
 * same index. Requests from two DesignerProtocol objects and one MyHouseProtocol all answer in
 * OnMessageResponse, which routes each result by URL suffix into lists shared with the adapters.
 * mIndex selects the tab, and page/allPage hold the paging that onRefresh, onLoadMore and the
 * responses share. The scroll listener measures the header positions and feeds them to
 * handleTitleBarColorEvaluate, which fades in the title bar.
 */
package com.jalnevan.luxuriant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.CircularImageView;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.Constant;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.activity.user.LoginAndRegActivity;
import com.jalnevan.luxuriant.adapter.HomePerDesignAdapter;
import com.jalnevan.luxuriant.adapter.HomePerDesignInfoAdapter;
import com.jalnevan.luxuriant.adapter.HomePerDesignWorkAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.DesignerInfoEntity;
import com.jalnevan.luxuriant.model.entity.DesignerWorksEntity;
import com.jalnevan.luxuriant.model.entity.HouseEntity;
import com.jalnevan.luxuriant.model.entity.HouseItemEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.entity.TalentInfoEntity;
import com.jalnevan.luxuriant.model.protocol.DesignerProtocol;
import com.jalnevan.luxuriant.model.protocol.MyHouseProtocol;
import com.jalnevan.luxuriant.utils.ColorUtil;
import com.jalnevan.luxuriant.utils.DensityUtil;
import com.jalnevan.luxuriant.utils.SetDesignerInfoList;
import com.jalnevan.luxuriant.utils.SetImageAllLevel;
import com.jalnevan.luxuriant.views.popwindow.PopShare;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/***
 * 设计师 / 项目经理 / 质检详情
 * 
 * 顶部信息随滚动渐变，筛选栏滚动到顶部后吸顶
 *
 */
public class DesignerInfoActivity extends ActivityFragmentSupport implements RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener {

    /**
     * Application context, used only for dp conversion and colour lookups in the scroll and
     * title-bar code.
     */
    private Context mContext;
    /**
     * True while the overlay tab bar (llHeader) is visible; onScroll recomputes it on every call,
     * and handleTitleBarColorEvaluate also sets it once the header has fully scrolled past.
     */
    private boolean isStickyTop = false;
    private boolean isSmooth = false;
    /**
     * Sizes are in dp. titleViewHeight is the height of rl_title; the 180 default only holds until
     * the first onScroll replaces it with the measured value.
     */
    private int titleViewHeight=50;
    /**
     * Re-measured in dp on every scroll; the title fade runs over adViewHeight minus
     * titleViewHeight, so with 180 and 50 the fade covers 130 dp of scrolling.
     */
    private int adViewHeight=180;
    /**
     * Top of the header view in dp; positive when the header sits below the list top and negative
     * once it has scrolled up past it.
     */
    private int adViewTopSpace;
    /**
     * Top of the in-list tab bar in dp, compared against titleViewHeight to decide when the
     * overlay bar appears.
     */
    private int filterViewTopSpace;
    /**
     * List position of the tab-bar header, used both to find its child view and to detect that it
     * has scrolled off the list (firstVisibleItem greater than 2).
     */
    private final int filterViewPosition=2;
    @ViewInject(R.id.rl_title)
    RelativeLayout rl_title;
    @ViewInject(R.id.tv_title)
    private TextView mTvTitle;
    @ViewInject(R.id.listView)
    XListView smoothListView;
    private View itemHeaderAdView; // 头部信息布局
    private View itemHeaderFilterView; // 筛选栏布局
    private BitmapUtils mBitmapUtils;
    private TextView mUserName;
    private TextView mUserAttention;
    private ImageView mUserHeaderBg;
    private CircularImageView mUserImage;
    /**
     * Overlay copy of the tab bar, taken from the activity layout; mRbFirst, mRbSecond and
     * mRbForth are its buttons, while mRbSelect* belong to the in-list copy.
     */
    @ViewInject(R.id.tabs_rg)
    RadioGroup llHeader;
    /**
     * In-list tab bar inflated from view_filter_layout; it shares onCheckedChanged with llHeader.
     */
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.rbtn_first)
    private RadioButton mRbFirst;
    @ViewInject(R.id.rbtn_second)
    private RadioButton mRbSecond;
    @ViewInject(R.id.rbtn_forth)
    private RadioButton mRbForth;
    private RadioButton mRbSelectFirst;
    private RadioButton mRbSelectSecond;
    private RadioButton mRbSelectForth;
    private RadioButton mRbSelectTird;
    /**
     * These lists are owned by the activity and filled by the responses; each tab switch wraps the
     * same list in a new adapter, so data already loaded survives switching tabs.
     */
    private List<DesignerInfoEntity> mDesignerInfoList;
    private List<DesignerWorksEntity> mDesignerWorksList;
    private List < HouseEntity > mhouseList;
    /**
     * mProtocol carries the profile, attention and own-house-list requests, mDesignerWorkProtocol
     * the designer works, and mDecortedWorkProtocol the houses of tab 2; all three answer in
     * OnMessageResponse.
     */
    private DesignerProtocol mProtocol;
    private DesignerProtocol mDesignerWorkProtocol;
    private MyHouseProtocol mDecortedWorkProtocol;
    // 基本信息
    private HomePerDesignInfoAdapter mDesignInfoAdapter;
    // 设计师业务
    private HomePerDesignAdapter mDesignerWorksAdapter;
    // 工程师业务
    private HomePerDesignWorkAdapter mWorkersAdapter;
    /**
     * Profile id from the intent_id extra, passed to every request and forwarded to the screens
     * opened from here.
     */
    private String mIntentId;
    /**
     * Paging of tabs 1 and 2, indexed by tab (index 0, the info tab, is not paged).
     */
    private int[] allPage = new int[3];
    /**
     * Current page per tab: set to 1 on the first request and on refresh, and incremented by
     * onLoadMore before its request; a response for page 1 clears the list before appending.
     */
    private int[] page = new int[3];
    /**
     * Child index of the checked tab button; it picks the adapter, the list that onRefresh and
     * onLoadMore page, and whether a response may change the load-more state.
     */
    private int mIndex = 0;
    /**
     * Role code from home_code; it is also sent with the house-list and attention requests and
     * forwarded to the order and house-selection screens.
     */
    private int whatNumber;
    @ViewInject(R.id.tv_order)
    private TextView mTvOrder;
    @ViewInject(R.id.tv_weight)
    private TextView mTvWeight;
    /**
     * Chat user id taken from the profile response; until that arrives it is empty and the chat
     * button only shows a message.
     */
    private String phone;
    /**
     * Null until the profile response arrives; the attention response changes state only once it
     * is set.
     */
    private TalentInfoEntity mInfoEntity;
    private TextView tv_attention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.common_smothlistview);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        setContentView(mActivityFragmentView);
        // Injection has to follow setContentView so the @ViewInject fields resolve and the
        // @OnClick handler viewClick is bound.
        ViewUtils.inject(this);
        this.mContext = getApplicationContext();
        mIntentId = getIntent().getStringExtra("intent_id");
        // Avatar loader with icon_user as both the loading and the failure placeholder.
        mBitmapUtils = new BitmapUtils(this, Constant.CACHE_DIR_PATH);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_user);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.icon_user);
        // Order matters: initWidget finds the header views and sends the first requests, initData
        // creates the lists and the tab-0 adapter, and initListener attaches the scroll handling.
        initWidget();
        initData();
        initListener();
    }

    @Override
    public void initWidget() {
        // Created before the page-1 house request further down in this method, whose response
        // clears and fills it.
        mhouseList = new ArrayList<HouseEntity>();
        mProtocol = new DesignerProtocol(this);
        mProtocol.addResponseListener(this);
        mDesignerWorkProtocol = new DesignerProtocol(this);
        mDesignerWorkProtocol.addResponseListener(this);
        mDecortedWorkProtocol = new MyHouseProtocol(this);
        mDecortedWorkProtocol.addResponseListener(this);
        // Tab 0 is not paged, so pulling starts disabled; onCheckedChanged enables load-more for
        // tabs 1 and 2, and refresh stays off throughout this class.
        smoothListView.setPullLoadEnable(false);
        smoothListView.setPullRefreshEnable(false);
        smoothListView.setXListViewListener(this);
        // Inflated against the list without attaching, so it gets list layout params and is
        // attached only by addHeaderView.
        itemHeaderAdView = LayoutInflater.from(this).inflate(R.layout.include_designmanagertop, smoothListView, false);
        smoothListView.addHeaderView(itemHeaderAdView);
        mUserHeaderBg = (ImageView) itemHeaderAdView.findViewById(R.id.user_header_bg);
        mUserImage = (CircularImageView) itemHeaderAdView.findViewById(R.id.user_header);
        mUserName = (TextView) itemHeaderAdView.findViewById(R.id.userName);
        mUserAttention = (TextView) itemHeaderAdView.findViewById(R.id.tv_num);
        tv_attention = (TextView) itemHeaderAdView.findViewById(R.id.tv_attention);
        // Added after the profile header so it sits directly below it; onScroll relies on these
        // two header positions.
        itemHeaderFilterView = LayoutInflater.from(this).inflate(R.layout.view_filter_layout, smoothListView, false);
        mRadioGroup = (RadioGroup) itemHeaderFilterView.findViewById(R.id.tabs_rg);
        mRbSelectFirst = (RadioButton) itemHeaderFilterView.findViewById(R.id.rbtn_first);
        mRbSelectSecond = (RadioButton) itemHeaderFilterView.findViewById(R.id.rbtn_second);
        mRbSelectForth = (RadioButton) itemHeaderFilterView.findViewById(R.id.rbtn_forth);
        smoothListView.addHeaderView(itemHeaderFilterView);
        // Both groups share one listener so a tap on either bar switches tabs and mirrors the
        // check to the other.
        llHeader.setOnCheckedChangeListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        // Must follow the findViewById calls above, because the role switch changes mUserHeaderBg
        // and the in-list buttons.
        initWhatUser();
        mProtocol.getTalentSInfo(mIntentId, getLoginUser());
        // Page 1 of the houses for tab 2 is requested for every role; page[2] is set to 1 inside
        // the call so the response clears the list first.
        mDecortedWorkProtocol.getMyhouseList(mIntentId, "1",whatNumber, page[2] = 1);
        mActivityFragmentView.viewLoading(View.VISIBLE);
        // 关注
        tv_attention.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Logged-out users go to login; otherwise the attention request is sent, and its
                // response flips the follow state locally instead of reloading the profile.
                if(ToolsKit.isEmpty(getLoginUser())){
                    Intent intent = new Intent();
                    intent.setClass(DesignerInfoActivity.this, LoginAndRegActivity.class);
                    startActivity(intent);
                } else {
                    mProtocol.addAttention(whatNumber, 1, mIntentId, getLoginUser());
                }
            }
        });
    }

    private void initWhatUser() {
        // A missing extra defaults to 1, so the screen then behaves as a designer profile.
        whatNumber = getIntent().getIntExtra("home_code",1);
        switch (whatNumber) {
        case 1: // 设计师
            mUserHeaderBg.setImageDrawable(getResources().getDrawable(R.drawable.icon_desigherimage));
            // Only the designer case requests the works list; for other codes the tab-1 list stays
            // empty unless a refresh on that tab requests it.
            mDesignerWorkProtocol.getTalentWorks(mIntentId, page[1] = 1);
            break;
        case 2:// 项目经理
            mUserHeaderBg.setImageDrawable(getResources().getDrawable(R.drawable.icon_managerimage));
            mTvOrder.setText(getString(R.string.manager_yuyuedesigner));
            mTvWeight.setVisibility(View.GONE);
            // The same change is made to the overlay and in-list buttons so both bars always show
            // the same tabs and labels.
            mRbFirst.setVisibility(View.GONE);
            mRbSecond.setText("施工工程");
            mRbSelectSecond.setText("施工工程");
            mRbSelectFirst.setVisibility(View.GONE);
            break;
        case 3: // 质检工程
            mUserHeaderBg.setImageDrawable(getResources().getDrawable(R.drawable.icon_qualityerimage));
            mTvOrder.setText(getString(R.string.quality_yuyuedesigner));
            mTvWeight.setVisibility(View.GONE);
            mRbFirst.setVisibility(View.GONE);
            mRbSecond.setText("质检工程");
            mRbSelectSecond.setText("质检工程");
            mRbSelectFirst.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public void initData() {
        // OnMessageResponse appends profile rows and works into these lists, so they must exist
        // before either response is handled.
        mDesignerWorksList = new ArrayList<DesignerWorksEntity>();
        mDesignerInfoList = new ArrayList<DesignerInfoEntity>();
        mDesignInfoAdapter = new HomePerDesignInfoAdapter(this, mDesignerInfoList);
        // The info adapter is shown first, matching the initial mIndex of 0.
        smoothListView.setAdapter(mDesignInfoAdapter);
        mDesignInfoAdapter.notifyDataSetChanged();
      
    }

    @OnClick({ R.id.ll_back, R.id.image_right, R.id.tv_weight, R.id.tv_chat, R.id.tv_order })
    private void viewClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.ll_back:
            this.onBackPressed();
            break;
        case R.id.tv_chat:
            if(ToolsKit.isEmpty(getLoginUser())){
                intent.setClass(DesignerInfoActivity.this,LoginAndRegActivity.class);
                startActivity(intent);
            } else {
                // phone is only set by the profile response, so a tap before that arrives, or on a
                // profile without a phone, shows the apology message.
                if (!ToolsKit.isEmpty(phone)) {
                    intent.setClass(DesignerInfoActivity.this, EaseChatActivity.class);
                    intent.putExtra("userId", phone);
                    startActivity(intent);
                } else {
                    msg("对不起，暂时无法联系");
                }
            }
            break;
        case R.id.tv_weight:
            if(ToolsKit.isEmpty(getLoginUser())){
                intent.setClass(DesignerInfoActivity.this,LoginAndRegActivity.class);
                startActivity(intent);
            } else {
                intent.setClass(DesignerInfoActivity.this, DesignerWeightActivity.class);
                intent.putExtra("intent_id", mIntentId);
                startActivity(intent);
            }
            break;
        case R.id.tv_order:
            if(ToolsKit.isEmpty(getLoginUser())){
                intent.setClass(DesignerInfoActivity.this,LoginAndRegActivity.class);
                startActivity(intent);
            } else {
                if (whatNumber == 1) {// 设计师
                    intent.setClass(DesignerInfoActivity.this, DesignerOrderActivity.class);
                    intent.putExtra("home_code", whatNumber);
                    intent.putExtra("intent_id", mIntentId);
                    startActivity(intent);
                } else { // 工程师
                    // Non-designers first fetch the logged-in user's houses; the
                    // APP_HOME_GETHOUSELIST response then opens SelectPopActivity or reports that
                    // there is no house.
                    mProtocol.getHouseList(getLoginUser());
                    mActivityFragmentView.viewLoading(View.VISIBLE);
                }
            }
            break;
        case R.id.image_right:
            PopShare.showShare(DesignerInfoActivity.this);
            break;
        }
    }

    private void initListener() {
        smoothListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fallback lookup: a header's child index is its list position minus
                // firstVisibleItem, so with firstVisibleItem 0 the profile header is child 1; both
                // fields are normally set in initWidget.
                if (itemHeaderAdView == null)
                    itemHeaderAdView = smoothListView.getChildAt(1 - firstVisibleItem);// header view
                if (itemHeaderAdView != null) {
                    // getTop and getHeight are in pixels and are converted to dp so they compare
                    // with the dp fields; on a density-2 screen a top of -120 px becomes -60 dp.
                    adViewTopSpace=DensityUtil.px2dip(mContext, itemHeaderAdView.getTop());
                    adViewHeight=DensityUtil.px2dip(mContext, itemHeaderAdView.getHeight());
                }
                if (itemHeaderFilterView == null)
                    itemHeaderFilterView = smoothListView.getChildAt(filterViewPosition - firstVisibleItem);// filter view
                if (itemHeaderFilterView != null) {
                    filterViewTopSpace=DensityUtil.px2dip(mContext, itemHeaderFilterView.getTop());
                }
                // With titleViewHeight 50, a tab-bar top of 60 dp hides the overlay, while 45 dp
                // means the in-list bar has reached the title bar, so the overlay is shown
                // instead.
                if(filterViewTopSpace>titleViewHeight){
                    isStickyTop=false;
                    llHeader.setVisibility(View.INVISIBLE);
                }else{
                    isStickyTop=true;
                    llHeader.setVisibility(View.VISIBLE);
                }
                // Past position 2 the in-list tab bar is off the list, so its last measured top is
                // no longer reliable and the overlay is forced visible.
                if(firstVisibleItem>filterViewPosition){
                    isStickyTop=true;
                    llHeader.setVisibility(View.VISIBLE);
                }
                if (isSmooth) {
                    if (isStickyTop) {
                        isSmooth=false;
                    }
                }
                // Runs last so the title colour sees the isStickyTop value settled above.
                handleTitleBarColorEvaluate();
            }
        });
    }


    /**
     * Two regimes keyed on the header top: pushed below the list top, the title fades out;
     * scrolled up, it stays opaque while its background blends from transparent to the header
     * colour.
     */
    @SuppressLint("NewApi") private void handleTitleBarColorEvaluate() {
        if(adViewTopSpace>0){
            // A header top of 30 dp gives 1 - 30/60 = 0.5 alpha, and 60 dp or more clamps to 0,
            // hiding the title bar.
            float fraction = 1-adViewTopSpace*1.0f/60;
            if(fraction<0){
                fraction=0;
            }
            rl_title.setAlpha(fraction);
            mTvTitle.setAlpha(fraction);
        }else{
            float space = Math.abs(adViewTopSpace) *1.0f;
            // With adViewHeight 180 and titleViewHeight 50, scrolling 65 dp gives 65/130 = 0.5, a
            // half blend; 130 dp or more clamps to 1.
            float fraction =space / (adViewHeight-titleViewHeight);
            if (fraction < 0) {
                fraction = 0;
            }
            if (fraction > 1) {
                fraction = 1;
            }
            rl_title.setAlpha(1);
            mTvTitle.setAlpha(1);
            // Once fully blended the bar is treated as stuck and painted solid; the next onScroll
            // recomputes isStickyTop from the positions again.
            if (fraction >= 1 || isStickyTop) {
                isStickyTop=true;
                rl_title.setBackgroundColor(mContext.getResources().getColor(R.color.header));
                mTvTitle.setTextColor(getResources().getColor(R.color.white));
            } else {
                // The blend runs from transparent to the header colour for the background and from
                // transparent to white for the text, by the same fraction.
                rl_title.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(mContext, fraction, R.color.transparent, R.color.header));
                mTvTitle.setTextColor(ColorUtil.getNewColorByStartEndColor(mContext, fraction, R.color.transparent, R.color.white));
            }
        }
    }
    

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tab index is the child index of the checked button, so hidden buttons still count,
        // and every child must be a RadioButton for the cast.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton sb = (RadioButton) group.getChildAt(i);
            if (sb.isChecked()) {
                mIndex = i;
                RadioButton mSelectSb = (RadioButton) mRadioGroup.getChildAt(mIndex);
                RadioButton mSelectSbs = (RadioButton) llHeader.getChildAt(mIndex);
                // Checking the matching button in the other group can call back into this method
                // for that group; the repeat finds both buttons already checked, so the mirroring
                // stops there.
                mSelectSb.setChecked(true);
                mSelectSbs.setChecked(true);
                switch (i) {
                case 0:
                    smoothListView.setPullLoadEnable(false);
                    // A fresh adapter is built around the shared list on every switch, so the list
                    // keeps its data but scroll position is reset.
                    mDesignInfoAdapter = new HomePerDesignInfoAdapter(this, mDesignerInfoList);
                    smoothListView.setAdapter(mDesignInfoAdapter);
                    mDesignInfoAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    // Load-more is switched on here and then narrowed by the next works response,
                    // which turns it off on the last page.
                    smoothListView.setPullLoadEnable(true);
                    mDesignerWorksAdapter = new HomePerDesignAdapter(this, mDesignerWorksList);
                    smoothListView.setAdapter(mDesignerWorksAdapter);
                    mDesignerWorksAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    smoothListView.setPullLoadEnable(true);
                    mWorkersAdapter = new HomePerDesignWorkAdapter(this, mhouseList,whatNumber);
                    smoothListView.setAdapter(mWorkersAdapter);
                    mWorkersAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Each branch matches a request by URL suffix; for the data endpoints a BaseEntity carries
        // no list or profile, so it is ignored.
        if (url.endsWith(ProtocolUrl.APP_HOME_GETTALENTSINFOBYID)) { // 个人信息详情
            if (jo instanceof BaseEntity) {
                return;
            } else {
                mInfoEntity = (TalentInfoEntity) jo;
                phone = mInfoEntity.getPhone();
                mUserName.setText(mInfoEntity.getRealName());
                mUserAttention.setText(mInfoEntity.getAttentionCount() + "");
                mTvTitle.setText(mInfoEntity.getRealName());
                mBitmapUtils.display(mUserImage, mInfoEntity.getIcon());
                // An isAttention of 0 means not followed; any other value shows the followed
                // label.
                if(mInfoEntity.getIsAttention() == 0){
                    tv_attention.setText("关注TA");
                }else{
                    tv_attention.setText("已关注");
                }
                SetImageAllLevel.shopLevelView(DesignerInfoActivity.this, DesignerInfoActivity.this.itemHeaderAdView, mInfoEntity.getLeve());
                // Profile rows for the info tab are built for the current role and appended to the
                // list that the tab-0 adapter already wraps.
                List<DesignerInfoEntity> mList = SetDesignerInfoList.setInfoList(mInfoEntity,whatNumber);
                if (!ToolsKit.isEmpty(mList)) {
                    mDesignerInfoList.addAll(mList);
                }
                mDesignInfoAdapter.notifyDataSetChanged();
            }
        } else if (url.endsWith(ProtocolUrl.APP_HOME_GETTALENTSDESIGN)) { // 设计师业务详情
            if (jo instanceof BaseEntity) {
                return;
            } else {
                PageModel<DesignerWorksEntity> pModel = (PageModel<DesignerWorksEntity>) jo;
                allPage[1] = pModel.getAllPages();
                if (page[1] == 1) {
                    mDesignerWorksList.clear();
                }
                if (mIndex == 1) { // only the tab on show sets load-more
                    // With 3 pages, a response for page 2 keeps load-more on and one for page 3
                    // turns it off; an empty result with 0 pages leaves it on, and onLoadMore then
                    // shows the end marker.
                    smoothListView.setPullLoadEnable(page[1] != allPage[1]);
                }
                if(!ToolsKit.isEmpty(pModel.getResults())){
                    mDesignerWorksList.addAll(pModel.getResults());
                }
                // adapter only exists once its tab has been selected
                if (mDesignerWorksAdapter != null) {
                    mDesignerWorksAdapter.notifyDataSetChanged();
                }
            }
        } else if (url.endsWith(ProtocolUrl.APP_PME_GETHOUSELIST)) { // 工程师业务详情
            if (jo instanceof BaseEntity) {
                return;
            } else {
                PageModel<HouseEntity> pModel = (PageModel<HouseEntity>) jo;
                allPage[2] = pModel.getAllPages();
                if (page[2] == 1) {
                    mhouseList.clear();
                }
                if (mIndex == 2) { // only the tab on show sets load-more
                    smoothListView.setPullLoadEnable(page[2] != allPage[2]);
                }
                if(!ToolsKit.isEmpty(pModel.getResults())){
                    mhouseList.addAll(pModel.getResults());
                }
                // As in the works branch, the adapter exists only after tab 2 has been selected;
                // before that the list fills silently and a later switch shows it.
                if (mWorkersAdapter != null) {
                    mWorkersAdapter.notifyDataSetChanged();
                }
            }
        }  else if (url.endsWith(ProtocolUrl.APP_HOME_GETHOUSELIST)) { // 房源列表
            if (jo instanceof BaseEntity) {
                return;
            } else {
                // The logged-in user's own houses, passed on as a Serializable extra so the next
                // screen can offer them for this profile.
                List < HouseItemEntity > houses = (List<HouseItemEntity>) jo;
                if(!ToolsKit.isEmpty(houses)){
                    Intent intent = new Intent();
                    intent.setClass(DesignerInfoActivity.this, SelectPopActivity.class);
                    intent.putExtra("WHICHTYPE", whatNumber);
                    intent.putExtra("intent_id", mIntentId);
                    intent.putExtra("intent_type", 111);
                    intent.putExtra("HOUSELIST", (Serializable) houses);
                    startActivity(intent);
                }else{
                    msg("暂无装修房");
                }
              
            }
        } else if (url.endsWith(ProtocolUrl.PCOMMON_ADDATTENTION)) { //关注
            if (jo instanceof BaseEntity) {
                // The attention result arrives as a BaseEntity whose message is always shown;
                // state changes only when success is 1 and the profile is already loaded.
                BaseEntity  mBaseEntity= (BaseEntity) jo;
                msg(mBaseEntity.getMsg());
                if(mBaseEntity.getSuccess() == 1 && mInfoEntity != null){
                    // Each success flips the follow state: a followed profile with 10 followers
                    // becomes unfollowed with 9, and any other state becomes followed with one
                    // more.
                    if(mInfoEntity.getIsAttention() == 1){
                        mInfoEntity.setIsAttention(0);
                        int num = mInfoEntity.getAttentionCount()-1;
                        mInfoEntity.setAttentionCount(num);
                    }else{
                        mInfoEntity.setIsAttention(1);
                        int num = mInfoEntity.getAttentionCount()+1;
                        mInfoEntity.setAttentionCount(num);
                    }
                    if(mInfoEntity.getIsAttention() == 1){
                        mUserAttention.setText(mInfoEntity.getAttentionCount() + "");
                        tv_attention.setText("已关注");
                    }else{
                        mUserAttention.setText(mInfoEntity.getAttentionCount() + "");
                        tv_attention.setText("关注TA");
                    }
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging for the shown tab; the page-1 response then clears the list before
        // appending, and tab 0 sends nothing.
        page[mIndex] = 1;
        switch (mIndex) {
        case 0:
            break;
        case 1:
            mDesignerWorkProtocol.getTalentWorks(mIntentId, page[1]);
            break;
        case 2:
            mDecortedWorkProtocol.getMyhouseList(mIntentId, "1",whatNumber, page[2]);
            break;
        }
    }

    @Override
    public void onLoadMore() {
        switch (mIndex) {
        case 0:
            break;
        case 1:
            // On page 2 of 3 this moves to page 3 and requests it; on page 3 of 3 it only shows
            // the end marker without a request.
            if (page[1] < allPage[1]) {
                page[1]++;
                mDesignerWorkProtocol.getTalentWorks(mIntentId, page[1]);
            } else {
                smoothListView.showLoadEnd();
            }
            break;
        case 2:
            if (page[2] < allPage[2]) {
                page[2]++;
                mDecortedWorkProtocol.getMyhouseList(mIntentId, "1",whatNumber, page[2]);
            } else {
                smoothListView.showLoadEnd();
            }
            break;
        }
    }

}
