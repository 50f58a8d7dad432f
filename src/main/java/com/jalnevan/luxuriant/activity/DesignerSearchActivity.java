/*
 * Search screen that lists talents of the kind set by the "home_code" extra, which defaults to 1.
 * It shows a horizontal row of hot entries, a row of house styles for kind 1 only, and a grid of
 * paged search results. Hot entries are requested through mHomeProtocol with mark 3 and searches
 * through mSearchProtocol with mark 0; both replies reach OnMessageResponse under the same URL and
 * are routed by the reply's mark. A search starts from the search button or a style tap, either of
 * which sets seekContent and resets page to 1. Pull-down reloads page 1, and pull-up asks for the
 * next search page while page is below allPage.
 */
package com.jalnevan.luxuriant.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshBase;
import com.benefit.buy.library.pulltorefresh.library.PullToRefreshScrollView;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.NoScrollGridView;
import com.benefit.buy.library.views.dlistview.HorizontalListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.DesignerItemVerticalAdapter;
import com.jalnevan.luxuriant.adapter.DesignerSearchDesignerAdapter;
import com.jalnevan.luxuriant.adapter.DesignerSearchStyleAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.HouseStyleEntity;
import com.jalnevan.luxuriant.model.entity.PageModel;
import com.jalnevan.luxuriant.model.entity.TalentInfoEntity;
import com.jalnevan.luxuriant.model.protocol.DesignerProtocol;
import com.jalnevan.luxuriant.model.protocol.HomeProtocol;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DesignerSearchActivity extends ActivityFragmentSupport{
    @ViewInject(R.id.seek_quary) private EditText mSeekEditText;
    @ViewInject(R.id.search_clear) private ImageButton mClearImage;
    @ViewInject(R.id.horizontal_designer) private HorizontalListView mHorizontalDesigner;
    @ViewInject(R.id.horizontal_style) private HorizontalListView mHorizontalStyle;
    @ViewInject(R.id.includeican_gridview) private NoScrollGridView mGridView;
    @ViewInject(R.id.scrollview) private PullToRefreshScrollView mScrollView;
    @ViewInject(R.id.gridviewican_title) private TextView tv_gridViewTitle;
    @ViewInject(R.id.tv_hot) private TextView mTvHot;
    @ViewInject(R.id.ll_designerstyle) private LinearLayout mLLDesignerStyle;

    /**
     * Last non-empty query. Refreshes and paging repeat it, and while it is null or empty no
     * search request is sent.
     */
    private String seekContent;

    //分装区分用户的类型
    private int whatNumber;

    //推荐装修设计师类表和适配器
    private List<TalentInfoEntity> mHotItemList;
    private DesignerSearchDesignerAdapter mHotDesignerAdapter;
    //装修风格列表和适配器
    private List<HouseStyleEntity> mHouseStyleList;
    private DesignerSearchStyleAdapter mSearchStyleAdapter;
    //全部搜索结果列表和适配器
    private List<TalentInfoEntity> mAllItemList;
    private DesignerItemVerticalAdapter mAllSearchAdapter;
    /**
     * One page counter shared by the hot and search requests. The mark-0 handler compares it with
     * allPage; it starts at 1.
     */
    private int page = 1;
    /**
     * Total page count from the last mark-0 reply. It stays 0 until a search answers, so a pull-up
     * before any search only ends the refresh.
     */
    private int allPage;

    //请求协议以及接口
    private HomeProtocol mHomeProtocol;
    // 搜索结果用自己的协议，与热门列表同时请求时不共用一个回调
    private HomeProtocol mSearchProtocol;
    private DesignerProtocol mDesignerProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //需要调整的UI
        mActivityFragmentView.viewMain(R.layout.activity_searchdesigner);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
        this.setContentView(mActivityFragmentView);
        ViewUtils.inject(this);
        // initWidget creates the item lists in initProtocol, and initData wraps those same list
        // objects in adapters. This order must be kept, because the response handler fills the
        // lists and only notifies the adapters.
        this.initWidget();
        this.initData();
    }

    @Override
    public void initWidget() {
        tv_gridViewTitle.setVisibility(View.GONE);
        //对EditText进行初始化
        this.initWithContent();
        //区分进入为哪种用户
        this.whatInitUser();
        //协议初始化
        this.initProtocol();

        // OnRefreshListener2 gives separate callbacks for pulling down and pulling up.
        this.mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down restarts from page 1 and reloads the hot row. It repeats the current
                // search only if one has been made.
                page = 1;
                mHomeProtocol.getTalents(whatNumber,3,"",page);
                if(!ToolsKit.isEmpty(seekContent)){
                    mSearchProtocol.getTalents(whatNumber,0,seekContent,page);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Example: after a search reporting 3 pages, two pulls request pages 2 and 3. A
                // further pull finds page equal to allPage, ends the spinner and allows only
                // pull-down from then on.
                if(page < allPage){
                    page++;
                    if(!ToolsKit.isEmpty(seekContent)){
                        mSearchProtocol.getTalents(whatNumber,0,seekContent,page);
                    }
                } else {
                    mScrollView.onRefreshComplete();
                    mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    //初始化协议
    private void initProtocol(){
        this.mHotItemList = new ArrayList<TalentInfoEntity>();
        this.mAllItemList = new ArrayList<TalentInfoEntity>();
        //设计师的请求协议
        this.mHomeProtocol = new HomeProtocol(this);
        this.mHomeProtocol.addResponseListener(this);
        this.mSearchProtocol = new HomeProtocol(this);
        this.mSearchProtocol.addResponseListener(this);
        // The hot list is requested with mark 3 and an empty query as soon as the protocols exist.
        // The loading view is turned on while this first request is out.
        this.mHomeProtocol.getTalents(whatNumber,3,"",page);
        this.mActivityFragmentView.viewLoading(View.VISIBLE);
    }

    //区分进入用户的类型
    private void whatInitUser(){
        //区分进入为哪种用户
        this.whatNumber = this.getIntent().getIntExtra("home_code",1);
        // Only type 1 creates mDesignerProtocol and loads styles. For types 2 and 3 it stays null
        // and the style row is hidden.
        switch (this.whatNumber){
            case 1:
                mLLDesignerStyle.setVisibility(View.VISIBLE);
                mTvHot.setText(this.getString(R.string.designer_hot));
                mSeekEditText.setHint(this.getString(R.string.designer_seekhint));
                this.mDesignerProtocol = new DesignerProtocol(this);
                this.mDesignerProtocol.addResponseListener(this);
                this.mDesignerProtocol.getHouseStyle();
                break;
            case 2:
                mLLDesignerStyle.setVisibility(View.GONE);
                mTvHot.setText(this.getString(R.string.manager_hot));
                mSeekEditText.setHint(this.getString(R.string.manager_seekhint));
                break;
            case 3:
                mLLDesignerStyle.setVisibility(View.GONE);
                mTvHot.setText(this.getString(R.string.quality_hot));
                mSeekEditText.setHint(this.getString(R.string.quality_seekhint));
                break;
        }
    }

    @Override
    public void initData() {
        // The style list is created here and filled later by the style reply; taps index into it
        // by adapter position.
        this.mHouseStyleList = new ArrayList<HouseStyleEntity>();
        this.mSearchStyleAdapter = new DesignerSearchStyleAdapter(this,mHouseStyleList);
        mHorizontalStyle.setAdapter(mSearchStyleAdapter);
        mSearchStyleAdapter.notifyDataSetChanged();

        // whatNumber is handed to both talent adapters together with the lists that
        // OnMessageResponse fills.
        this.mHotDesignerAdapter = new DesignerSearchDesignerAdapter(this,mHotItemList,this.whatNumber);
        mHorizontalDesigner.setAdapter(mHotDesignerAdapter);
        mHotDesignerAdapter.notifyDataSetChanged();

        this.mAllSearchAdapter = new DesignerItemVerticalAdapter(this,mAllItemList,this.whatNumber);
        mGridView.setAdapter(mAllSearchAdapter);
        this.mAllSearchAdapter.notifyDataSetChanged();

        mHorizontalStyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The style name becomes the query, so later refreshes repeat it; an empty one
                // keeps the last query for paging, as an empty search does.
                String name = mHouseStyleList.get(position).getName();
                if(!ToolsKit.isEmpty(name)){
                    // 新的查询从第一页开始
                    seekContent = name;
                    page = 1;
                    mSearchProtocol.getTalents(whatNumber,0,seekContent,page);
                } else {
                    msg("请输入要查询内容");
                }
            }
        });
    }

    //对EditText进行初始化
    private void initWithContent() {
        mSeekEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the field does not
                // shift as text appears.
                if(s.length()>0){
                    mClearImage.setVisibility(View.VISIBLE);
                }else{
                    mClearImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.ll_back,R.id.search_clear,R.id.ll_search})
    private void viewClick(View v){
        switch (v.getId()){
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.search_clear:
                // Clearing the field leaves seekContent unchanged, so later refreshes still repeat
                // the last query.
                this.mSeekEditText.getText().clear();
                this.closeInput();
                break;
            case R.id.ll_search:
                String content = this.mSeekEditText.getText().toString().trim();
                // The trimmed text must be non-empty; otherwise a prompt is shown and nothing is
                // requested.
                if(!ToolsKit.isEmpty(content)){
                    // 新的查询从第一页开始; an empty query keeps the last one for paging
                    seekContent = content;
                    page = 1;
                    this.mSearchProtocol.getTalents(whatNumber,0,seekContent,page);
                } else {
                    msg("请输入要查询内容");
                }
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status)throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Ends the pull indicator on every reply, whichever of the three requests it answers.
        this.mScrollView.onRefreshComplete();
        if(url.endsWith(ProtocolUrl.APP_HOME_GETTALENTS)){
            // The reply's mark routes it to the search grid or the hot row, since both requests
            // use the same URL.
            BaseEntity mBaseEntity = (BaseEntity) jo;
            if (null != mBaseEntity) {
                // getData is turned back into JSON and reparsed with a TypeToken. The TypeToken
                // keeps the generic PageModel<TalentInfoEntity> type, which a plain class literal
                // would lose to erasure.
                String dataConfig = ToolsJson.toJson(mBaseEntity.getData());
                if(!ToolsKit.isEmpty(dataConfig)){
                    Type type = new TypeToken<PageModel<TalentInfoEntity>>() {
                    }.getType();
                    PageModel<TalentInfoEntity> talentPage = ToolsJson.parseObjecta(dataConfig,type);
                    // Mark 0 answers searches and mark 3 answers the hot list; replies with other
                    // marks are ignored.
                    switch (mBaseEntity.getMark()) {
                        case 0:
                            this.allPage = talentPage.getAllPages();
                            // Page 1 replaces the results and later pages append to them.
                            if (page == 1) {
                                this.mAllItemList.clear();
                            }
                            // Pull-up stays allowed only while more pages remain. For example,
                            // page 1 of 1 allows pull-down only, while page 1 of 3 allows both
                            // directions.
                            if (page == allPage) {
                                this.mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                this.mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            if (!ToolsKit.isEmpty(talentPage.getResults())) {
                                this.mAllItemList.addAll(talentPage.getResults());
                            }
                            this.mAllSearchAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            // Because page is shared, the hot row is cleared only when the current
                            // page is 1.
                            if (page == 1) {
                                this.mHotItemList.clear();
                            }
                            if (!ToolsKit.isEmpty(talentPage.getResults())) {
                                this.mHotItemList.addAll(talentPage.getResults());
                            }
                            this.mHotDesignerAdapter.notifyDataSetChanged();
                            break;
                    }
                } else {
                    // When the data payload serialises to nothing, the server's message is shown
                    // instead of results.
                    msg(mBaseEntity.getMsg());
                }
            }
        } else if(url.endsWith(ProtocolUrl.PCOMMON_GETHOUSESTYLE) && !(jo instanceof BaseEntity)){
            List<HouseStyleEntity> styles = (List<HouseStyleEntity>) jo;
            if(!ToolsKit.isEmpty(styles)){
                this.mHouseStyleList.addAll(styles);
            }
            this.mSearchStyleAdapter.notifyDataSetChanged();
        }
    }
}
