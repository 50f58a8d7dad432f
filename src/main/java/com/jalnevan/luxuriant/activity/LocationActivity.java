/*
 * Shows the current city in a tag view and a list of selectable areas fetched from the server, and
 * stores a chosen area in LocationUtils before closing. onCreate issues the area request in
 * initWidget. It then calls initData, which creates the list and adapter that OnMessageResponse
 * appends to and styles the tag view. When an area is picked, setLocation saves its name and code
 * to LocationUtils and leaves the screen. onDestroy hands the tag view to
 * LocationUtils.clearTagView before the activity's own teardown.
 */
package com.jalnevan.luxuriant.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.views.NoScrollListView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.TagListAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.TagList;
import com.jalnevan.luxuriant.model.protocol.HomeProtocol;
import com.jalnevan.luxuriant.utils.LocationUtils;
import com.jalnevan.luxuriant.views.tagview.TagView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Description 定位页面
 *
 */
public class LocationActivity extends ActivityFragmentSupport {
    @ViewInject(R.id.localTagView)
    private TagView mTagView;
    @ViewInject(R.id.listview)
    private NoScrollListView mListView;
    /**
     * Sections of the list; each area answer that is a list adds one section holding all the
     * returned areas.
     */
    private List<TagList> mTagList;
    private TagListAdapter mTagAdapter;
    private String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_location);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
        setContentView(mActivityFragmentView);
        ViewUtils.inject(this);
        initWidget();
        initData();
    }

    @Override
    public void initWidget() {
        initWithContent();
        HomeProtocol mHomeProtocol = new HomeProtocol(this);
        mHomeProtocol.addResponseListener(this);
        mHomeProtocol.getHomeArea();
    }

    @OnClick({R.id.localTagView})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.localTagView:
                LocationUtils.setTagView(this, mTagView);
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        mTagList = new ArrayList<TagList>();
        mTagAdapter = new TagListAdapter(this, mTagList);
        mListView.setAdapter(mTagAdapter);
        mTagAdapter.notifyDataSetChanged();
        // Outline for the tag view: a 1 px stroke, an 8 px corner radius and a transparent fill,
        // all given in pixels rather than dp.
        GradientDrawable gd = new GradientDrawable();
        int strokeWidth = 1;
        int roundRadius = 8;
        int strokeColor = Color.parseColor("#ff00acff");
        int fillColor = getResources().getColor(R.color.transparent);
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        mTagView.setBackground(gd);
        // Shows the city held by LocationUtils, or a failure label when none is set.
        if (!ToolsKit.isEmpty(LocationUtils.getCity())) {
            mTagView.setText(LocationUtils.getCity());
        } else {
            mTagView.setText("定位失败");
        }

    }

    private void initWithContent() {
        initWithBar();
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(getString(R.string.location_title));
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status)
            throws JSONException {
        super.OnMessageResponse(url, jo, status);
        if (url.endsWith(ProtocolUrl.APP_HOME_LOCATION)) {
            if (jo instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) jo;
                msg(base.getMsg());
            } else {
                // A list answer is wrapped in one section titled by location_sectiontitle. The
                // adapter is notified even when the list is empty. Earlier sections are never
                // cleared, so a repeated answer adds another section.
                List<TagList> areaData = (List<TagList>) jo;
                if (!ToolsKit.isEmpty(areaData)) {
                    TagList tagList = new TagList();
                    tagList.setName(getString(R.string.location_sectiontitle));
                    tagList.setTagLists(areaData);
                    mTagList.add(tagList);
                }
                mTagAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Public so other code can report a choice: it updates the tag text, stores the code and name
     * in LocationUtils, then leaves through onBackPressed.
     */
    public void setLocation(String locationName, String code) {
        this.mTagView.setText(locationName);
        LocationUtils.setCityCode(code);
        LocationUtils.setCity(locationName);
        onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // LocationUtils is given the tag view before super.onDestroy runs the activity's own
        // teardown.
        LocationUtils.clearTagView(mTagView);
        super.onDestroy();
    }
}
