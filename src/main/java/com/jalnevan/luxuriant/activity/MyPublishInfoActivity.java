/*
 * Shows one published need, passed in the intent, as a list header above an XListView with two
 * tabs: schemes (flag 102, shown first) and contacts (flag 101). Each tab has its own MyProtocol
 * and page counters, and every response comes back through OnMessageResponse, routed by url
 * suffix, which fills the shared lists the adapters wrap. A popup menu offers delete, close and
 * sort; each asks for confirmation, then sends editNeed through MyDecortedProtocol. onCreate runs
 * initWidget before initData, and onResume then loads scheme page 1.
 */
package com.jalnevan.luxuriant.activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsDate;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.dialog.BaseDialog;
import com.benefit.buy.library.views.xlistview.XListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.MyPublishContactInfoAdapter;
import com.jalnevan.luxuriant.adapter.MyPublishInfoAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.ConnUserEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.entity.PublishEntity;
import com.jalnevan.luxuriant.model.entity.PublishSchemeEntity;
import com.jalnevan.luxuriant.model.protocol.MyDecortedProtocol;
import com.jalnevan.luxuriant.model.protocol.MyProtocol;
import com.jalnevan.luxuriant.utils.PopupWindowHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyPublishInfoActivity extends ActivityFragmentSupport implements XListView.IXListViewListener {

    /**
     * Read from "intent_id" with default 1; the value 1 shows the note row in the header, and it
     * is also handed to every MyPublishInfoAdapter.
     */
    private int whatNumber;

    private PublishEntity mEntity;

    private MyPublishInfoAdapter mAdapter;

    private MyDecortedProtocol mDecortedProtocol;

    private MyProtocol mProtocol;
    private List<PublishSchemeEntity> mPublishSchemeList;

    private List<String> mlList;

    /**
     * Id of the shown entity, used by every list request and by all three popup actions.
     */
    private String needId;

    @ViewInject(R.id.listview)
    private XListView mXlistView;

    private PopupWindowHelper popupWindowHelper;

    private TextView tv_fabu;

    private View popView;

    private MyProtocol mContactProtocol;
    private MyPublishContactInfoAdapter mContactAdapter;

    /**
     * Which tab is shown: 102 schemes, 101 contacts. It picks the protocol for refresh and
     * load-more, and only the matching response may toggle load-more.
     */
    private int flag = 102;

    /**
     * Paging of the scheme tab; the contact tab keeps its own in contactPage and contactAllPage.
     */
    private int page;

    /**
     * Total scheme pages from the latest scheme response; onLoadMore compares page against it.
     */
    private int allPage;

    /**
     * Contact-tab paging, kept apart so switching tabs never disturbs the scheme counters.
     */
    private int contactPage, contactAllPage;

    private List<ConnUserEntity> mConnList;

    private TextView mRgLianXi, mRgFangAn;

    /**
     * Popup action last confirmed in the dialog; the editNeed response checks it for 1 (delete) to
     * decide whether to finish.
     */
    private int whatClick = 0;

    private LinearLayout mTabsView;

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // request a window without the title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivityFragmentView.viewMain(R.layout.activity_xlistview);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.viewLoading(View.GONE);
        mActivityFragmentView.clipToPadding(true);
        setContentView(mActivityFragmentView);
        // Fills the @ViewInject fields such as mXlistView, so it must run before initWidget uses
        // the list.
        ViewUtils.inject(this);

        initWidget();
        initData();
    }

    @Override
    public void initWidget() {
        // 初始化 Protocol
        mDecortedProtocol = new MyDecortedProtocol(this);
        mDecortedProtocol.addResponseListener(this);

        mXlistView.setXListViewListener(this);
        // Load-more starts off; a page response turns it on only when more pages remain.
        mXlistView.setPullLoadEnable(false);
        mXlistView.setPullRefreshEnable(true);

        mConnList = new ArrayList<ConnUserEntity>();
        mPublishSchemeList = new ArrayList<PublishSchemeEntity>();
        // The intent must carry a PublishEntity under "intent_data", because its id is read
        // straight away.
        mEntity = (PublishEntity) getIntent().getSerializableExtra("intent_data");
        whatNumber = getIntent().getIntExtra("intent_id", 1);
        needId = mEntity.getId();
        mProtocol = new MyProtocol(this);
        mProtocol.addResponseListener(this);

        mContactProtocol = new MyProtocol(this);
        mContactProtocol.addResponseListener(this);
        // The first contact page is fetched at start while the scheme tab is shown, so mConnList
        // is already filled when the user switches tabs.
        mContactProtocol.getMyNeedConnLog(needId, contactPage = 1);

        // Must run before imageRightVisible, which writes to tv_fabu, the view this call assigns.
        viewContent();

        // 初始化弹出框
        popView = LayoutInflater.from(this).inflate(R.layout.popupview, null);
        // Built before imageRightVisible, which may call visibleView on it.
        popupWindowHelper = new PopupWindowHelper(popView);

        mActivityFragmentView.getNavitionBarView().setBackgroundColor(getResources().getColor(R.color.white));
        // 返回按钮的布局
        initWithBar();
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(getString(R.string.designer_publish));
        mLeftTextView.setTextColor(getResources().getColor(R.color.text_color_a));
        mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));

        // 右边的布局
        initWithRightBar();
        mRightImageView.setVisibility(View.VISIBLE);
        mRightImageView.setImageResource(R.drawable.icon_my_rightbluedot);
        mRightLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mRightLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the popup directly below the right bar with no offset.
                popupWindowHelper.showAsDropDown(mRightLinearLayout, 0, 0);
            }
        });

        // 控制显示删除，关闭和顶排序的按钮
        imageRightVisible();

        TextView tv_delete = (TextView) popView.findViewById(R.id.tv_delete);
        TextView tv_close = (TextView) popView.findViewById(R.id.tv_close);
        TextView tv_sort = (TextView) popView.findViewById(R.id.tv_sort);
        // Each menu entry gets its own code (1 delete, 2 close, 3 sort), which deleteOrCloseDialog
        // maps to an editNeed type.
        tv_delete.setOnClickListener(new myClickListener(1, needId));
        tv_close.setOnClickListener(new myClickListener(2, needId));
        tv_sort.setOnClickListener(new myClickListener(3, needId));

    }

    /**
     * 控制显示删除，关闭和顶排序的按钮
     */
    private void imageRightVisible() {
        // fromType 2 hides the menu and sets a different label. Otherwise state picks visibility:
        // 0 hides it, 1 or 2 shows it after visibleView(popView, -1), 3 shows it without that
        // call, and any other state leaves it visible as set earlier.
        if (mEntity.getFromType() == 2) {
            mRightImageView.setVisibility(View.GONE);
            tv_fabu.setText("预约");
        } else {
            tv_fabu.setText("发布");
            switch (mEntity.getState()) {
                case 0:
                    mRightImageView.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    popupWindowHelper.visibleView(popView, -1);
                    mRightImageView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mRightImageView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    private void viewContent() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.activity_publishinfo, mXlistView, false);
        LinearLayout ll_beizhu = (LinearLayout) headerView.findViewById(R.id.ll_beizhu);
        TextView tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_fabu = (TextView) headerView.findViewById(R.id.tv_fabu);
        TextView tv_phone = (TextView) headerView.findViewById(R.id.tv_phone);
        TextView tv_address = (TextView) headerView.findViewById(R.id.tv_address);
        TextView tv_beizhu = (TextView) headerView.findViewById(R.id.tv_beizhu);
        View view_line = headerView.findViewById(R.id.view_line);
        TextView tv_time = (TextView) headerView.findViewById(R.id.tv_time);

        // Only whatNumber 1 shows the note block and its divider line.
        if (whatNumber != 1) {
            ll_beizhu.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            ll_beizhu.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            tv_beizhu.setText(mEntity.getNote());
        }

        tv_name.setText(mEntity.getUserName());
        tv_phone.setText(mEntity.getPhone());
        tv_address.setText(mEntity.getAreaStr());
        // createTime is parsed as a date-time and shown reformatted to month and day.
        tv_time.setText(ToolsDate.dateFormatNormalMonthDay(ToolsDate.parseDateTime(mEntity.getCreateTime())));
        mTabsView = (LinearLayout) headerView.findViewById(R.id.tabs_rg);
        mRgLianXi = (TextView) headerView.findViewById(R.id.rg_lianxi);
        mRgFangAn = (TextView) headerView.findViewById(R.id.rg_fangan);
        // A fresh contact adapter wraps the shared mConnList, so rows fetched earlier show at
        // once; onRefresh also reloads page 1 in the background.
        mRgLianXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = 101;
                // Switching tabs reloads the first page of that tab.
                onRefresh();
                mTabsView.setBackgroundColor(getResources().getColor(R.color.app_bg));
                mRgFangAn.setTextColor(getResources().getColor(R.color.text_color_a));
                mRgLianXi.setTextColor(getResources().getColor(R.color.header));
                mContactAdapter = new MyPublishContactInfoAdapter(MyPublishInfoActivity.this, mConnList);
                mXlistView.setAdapter(mContactAdapter);
                mContactAdapter.notifyDataSetChanged();
            }
        });
        mRgFangAn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = 102;
                onRefresh();
                mTabsView.setBackgroundColor(getResources().getColor(R.color.white));
                mRgFangAn.setTextColor(getResources().getColor(R.color.header));
                mRgLianXi.setTextColor(getResources().getColor(R.color.text_color_a));
                // The scheme tab swaps in a new adapter over the same mPublishSchemeList, so no
                // scheme data is lost when switching back.
                mAdapter = new MyPublishInfoAdapter(MyPublishInfoActivity.this, mPublishSchemeList, whatNumber);
                mXlistView.setAdapter(mAdapter);
            }
        });

        // The header is added here, inside initWidget, before initData sets the first adapter.
        mXlistView.addHeaderView(headerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start and on every return to the screen, so the scheme list always
        // restarts from page 1.
        mProtocol.getMyNeedScheme(needId, page = 1);
    }

    @Override
    public void initData() {
        // The list starts empty; scheme responses fill mPublishSchemeList, and the adapter then
        // shows it.
        mAdapter = new MyPublishInfoAdapter(this, mPublishSchemeList, whatNumber);
        mXlistView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Any response ends the pull-to-refresh spinner, whichever tab asked for it.
        mXlistView.stopRefresh();
        if (url.endsWith(ProtocolUrl.APP_PME_GETMYNEEDSCHEME)) {
            // A BaseEntity here means no page data came back, so only a PageModel is read.
            if (!(jo instanceof BaseEntity)) {
                PageModel<PublishSchemeEntity> schemePage = (PageModel<PublishSchemeEntity>) jo;
                allPage = schemePage.getAllPages();
                if (!ToolsKit.isEmpty(schemePage.getResults())) {
                    // Page 1 clears the old rows so a refresh replaces rather than appends. An
                    // empty result skips this, leaving the earlier rows in place.
                    if (page == 1) {
                        mPublishSchemeList.clear();
                    }
                    // Load-more stays enabled while pages remain, e.g. page 1 of allPage 3 enables
                    // it and page 3 of 3 disables it; only the shown tab sets it.
                    if (flag == 102) {
                        mXlistView.setPullLoadEnable(page < allPage && allPage != 1);
                    }
                    mPublishSchemeList.addAll(schemePage.getResults());
                }
                // Notifies even when the page was empty, so the adapter always reflects the
                // current list.
                mAdapter.notifyDataSetChanged();
            }
        } else if (url.endsWith(ProtocolUrl.APP_PME_GETMYNEEDCONNLOG)) {
            if (!(jo instanceof BaseEntity)) {
                PageModel<ConnUserEntity> connPage = (PageModel<ConnUserEntity>) jo;
                contactAllPage = connPage.getAllPages();
                if (!ToolsKit.isEmpty(connPage.getResults())) {
                    // Same page-1 replacement rule as the scheme branch, using the contact
                    // counters.
                    if (contactPage == 1) {
                        mConnList.clear();
                    }
                    if (flag == 101) {
                        mXlistView.setPullLoadEnable(contactPage < contactAllPage && contactAllPage != 1);
                    }
                    mConnList.addAll(connPage.getResults());
                }
                // the contact adapter only exists once the contact tab has been opened
                if (mContactAdapter != null) {
                    mContactAdapter.notifyDataSetChanged();
                }
            }
        } else if (url.endsWith(ProtocolUrl.APP_PME_EDITNEED)) {
            // Edit results are shown as a message. Only a successful delete (whatClick 1) closes
            // the screen; close and sort keep it open.
            if (jo instanceof BaseEntity) {
                BaseEntity baseEntity = (BaseEntity) jo;
                msg(baseEntity.getMsg());
                if (baseEntity.getSuccess() == 1) {
                    if (whatClick == 1) {
                        finishDelayed();
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Each tab refreshes through its own protocol; responses are routed by url in
        // OnMessageResponse.
        switch (flag) {
            case 101:
                // Writing contactPage = 1 inside the call resets the counter, so a later load-more
                // continues from 2.
                mContactProtocol.getMyNeedConnLog(needId, contactPage = 1);
                break;
            case 102:
                mProtocol.getMyNeedScheme(needId, page = 1);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        switch (flag) {
            case 101:
                // The counter is pre-incremented before the request, e.g. contactPage 2 of 3
                // requests page 3. At 3 of 3 the end marker shows and load-more turns off.
                if (contactPage < contactAllPage) {
                    mContactProtocol.getMyNeedConnLog(needId, ++contactPage);
                } else {
                    mXlistView.showLoadEnd();
                    mXlistView.setPullLoadEnable(false);
                }
                break;
            case 102:
                // Same rule for schemes: page 1 of allPage 2 requests page 2, and a further pull
                // shows the end.
                if (page < allPage) {
                    mProtocol.getMyNeedScheme(needId, ++page);
                } else {
                    mXlistView.showLoadEnd();
                    mXlistView.setPullLoadEnable(false);
                }
                break;
        }
    }

    /*************
     * dialog弹框
     **********************/
    public void deleteOrCloseDialog(final int whichType, final String id, String msg) {
        // Asks for confirmation; the message appends msg, the question text from myClickListener.
        Resources mResources = getContext().getResources();

        String title = mResources.getString(R.string.account_cancel_hint);
        String message = "您确定要" + msg;
        String ok = mResources.getString(R.string.ok);
        String cancel = mResources.getString(R.string.cancel);

        BaseDialog.getDialog(getContext(), title, message, ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Stored before the request so OnMessageResponse knows which action its reply
                // belongs to.
                whatClick = whichType;
                int type = 0;
                // Menu codes map to editNeed types: 1 delete sends 2, 2 close sends 1, 3 sort
                // sends 3; any other code sends 0.
                switch (whichType) {
                    case 1://删除
                        type = 2;
                        break;
                    case 2://关闭
                        type = 1;
                        break;
                    case 3://置顶排序
                        type = 3;
                        break;
                }
                mDecortedProtocol.editNeed(id, type);
                dialog.dismiss();
                // The popup is dismissed along with the dialog, so the menu never stays open after
                // a choice.
                popupWindowHelper.dismiss();
            }
        }, cancel, new DialogInterface.OnClickListener() {

            // Cancel sends nothing and closes both the dialog and the popup menu.
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                popupWindowHelper.dismiss();
            }
        }).show();


    }

    /**
     * Binds a menu entry to its action code and the need id, and chooses the question text passed
     * to the confirmation dialog.
     */
    private class myClickListener implements View.OnClickListener {

        private int mWhichTextView;
        private String mId;

        public myClickListener(int whichTextView, String id) {
            mWhichTextView = whichTextView;
            mId = id;
        }

        @Override
        public void onClick(View v) {
            // Codes other than 1 to 3 do nothing, so no dialog opens.
            switch (mWhichTextView) {
                case 1:
                    deleteOrCloseDialog(mWhichTextView, mId, "删除吗？");
                    break;
                case 2:
                    deleteOrCloseDialog(mWhichTextView, mId, "关闭吗？");
                    break;
                case 3:
                    deleteOrCloseDialog(mWhichTextView, mId, "顶排序吗？");
                    break;
            }
        }
    }
}
