/*
 * Shows a form for a name, phone number and region, sends it to the server, and can show an HTML
 * banner above it. initWidget starts two requests: the banner HTML (only when an HTML_ID extra is
 * present) and the region tree. Both answers come back through OnMessageResponse, which tells them
 * apart by URL suffix. The region answer fills mAreaList and AddressUtils, and only then does
 * initData give the picker its data and selection listener, which writes the chosen name into the
 * region button and its id into areaId. Submitting validates with checkData, sends the form with
 * areaId, and closes the screen one second after the server replies.
 */
package com.jalnevan.luxuriant.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsJson;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsRegex;
import com.benefit.buy.library.views.pickerview.OptionsPickerView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.FreeApplyAreaEntity;
import com.jalnevan.luxuriant.model.entity.HomeBanner;
import com.jalnevan.luxuriant.model.protocol.DesignerProtocol;
import com.jalnevan.luxuriant.model.protocol.HomeProtocol;
import com.jalnevan.luxuriant.utils.AddressUtils;
import com.jalnevan.luxuriant.views.CommonWebview;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HomeTuoGaunActivity extends ActivityFragmentSupport {
    @ViewInject(R.id.scorllview)
    private ScrollView mScrollView;
    @ViewInject(R.id.et_name)
    private EditText mEtName;
    @ViewInject(R.id.et_phone)
    private EditText mEtPhone;
    @ViewInject(R.id.apply_btn_province)
    private Button mBtnCity;
    @ViewInject(R.id.btn_clearname)
    private ImageButton mBtnClearName;
    @ViewInject(R.id.btn_clearphone)
    private ImageButton mBtnClearPhone;
    @ViewInject(R.id.btn_submit)
    private TextView mBtnSubmit;
    @ViewInject(R.id.tecent_webview)
    private CommonWebview mWebView;
    /**
     * Region tree from the server: provinces, each with child cities, each possibly with child
     * districts. The picker's indices are read back into this list, so it must match the lists
     * built in AddressUtils.
     */
    private List<FreeApplyAreaEntity> mAreaList;
    private int whatNumber;
    private OptionsPickerView mOpv;
    /**
     * Id of the last region chosen in the picker; it stays null until a selection is made, which
     * checkData guards by testing the button's placeholder text.
     */
    private String areaId;
    private DesignerProtocol mProtocol;
    private HomeProtocol mHomeProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityFragmentView.viewMain(R.layout.activity_orderdesigner);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
        setContentView(mActivityFragmentView);
        ViewUtils.inject(this);
        // Gives the scroll view focus so that neither edit text holds focus when the screen opens.
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.requestFocus();
        initWidget();

    }

    @Override
    public void initWidget() {
        mBtnSubmit.setText(getString(R.string.honme_one_subtuoguan));
        initWithContent();
        // The banner request is made only for a non-empty HTML_ID extra; otherwise no banner is
        // loaded and the web view keeps the visibility the layout gave it.
        String html_id = getIntent().getStringExtra("HTML_ID");
        mHomeProtocol = new HomeProtocol(this);
        mHomeProtocol.addResponseListener(this);
        if(!ToolsKit.isEmpty(html_id)){
            mHomeProtocol.getBannerHtml(html_id);
        }
        mAreaList = new ArrayList<FreeApplyAreaEntity>();
        mOpv = new OptionsPickerView(this);
        mProtocol = new DesignerProtocol(this);
        mProtocol.addResponseListener(this);
        // Asynchronous: the picker has no data until this answer reaches OnMessageResponse and
        // initData runs.
        mProtocol.getAddress();
        // The codes 101 and 102 select which clear button each watcherListener toggles.
        mEtName.addTextChangedListener(new watcherListener(101));
        mEtPhone.addTextChangedListener(new watcherListener(102));
    }

    @Override
    public void initData() {
        // Runs each time a non-empty region answer arrives, after AddressUtils.initJsonDatas has
        // built the three column lists from mAreaList.
        mOpv.setTitle("选择城市");
        mOpv.setPicker(AddressUtils.getmListProvince(),
                AddressUtils.getmListCiry(), AddressUtils
                        .getmListArea(), true);
        mOpv.setCyclic(false, false, false);
        mOpv.setSelectOptions(0, 0, 0);
        mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2,
                                        int options3) {
                // The three indices walk the same tree as mAreaList. When the chosen city has
                // districts, the text joins the province, city and district names, and areaId is
                // the district's id. Otherwise it joins the province and city names, and areaId is
                // the city's id. For example, options1 = 0 and option2 = 1 on a city without
                // districts gives the first province's name followed by its second city's name,
                // with that city's id.
                if (!ToolsKit.isEmpty(mAreaList)) {
                    if(!ToolsKit.isEmpty(mAreaList.get(options1).getAreaChildEntities())){
                        if (!ToolsKit.isEmpty(mAreaList.get(options1).getAreaChildEntities().get(option2).getAreaChildEntities())) {
                            String areaName = mAreaList.get(options1).getName()
                                    + mAreaList.get(options1).getAreaChildEntities()
                                    .get(option2).getName()
                                    + mAreaList.get(options1)
                                    .getAreaChildEntities().get(option2)
                                    .getAreaChildEntities().get(options3).getName();
                            mBtnCity.setText(areaName);
                            areaId = mAreaList.get(options1).getAreaChildEntities()
                                    .get(option2).getAreaChildEntities().get(options3).getId();
                        } else {
                            String areaName = mAreaList.get(options1).getName()
                                    + mAreaList.get(options1).getAreaChildEntities()
                                    .get(option2).getName();
                            mBtnCity.setText(areaName);
                            areaId = mAreaList.get(options1)
                                    .getAreaChildEntities().get(option2).getId();
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks the fields in order: name present, phone present, phone format, region chosen. It
     * shows a prompt for the first failure and returns false, and returns true only when all
     * checks pass. A region counts as unchosen while the button still shows the app_province text.
     */
    private boolean checkData() {
        if (ToolsKit.isEmpty(mEtName.getText().toString().trim())) {
            msg("请填写您的称呼");
        } else if (ToolsKit.isEmpty(mEtPhone.getText().toString().trim())) {
            msg("请填写您的手机号码");
        } else if (!ToolsRegex.isMobileNumber(mEtPhone.getText().toString().trim())) {
            msg("手机号码不正确");
        } else if (mBtnCity.getText().toString().trim()
                .equals(getString(R.string.app_province))) {
            msg("请选择房屋地区");
        } else {
            return true;
        }
        return false;
    }

    /**
     * One handler for the four bound views. The clear buttons empty their field, and that change
     * in turn hides the button through watcherListener.
     */
    @OnClick({R.id.btn_clearname, R.id.btn_clearphone, R.id.btn_submit,
            R.id.apply_btn_province})
    private void viewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clearname:
                mEtName.setText("");
                break;
            case R.id.btn_clearphone:
                mEtPhone.setText("");
                break;
            case R.id.apply_btn_province:
                mOpv.show();
                break;
            case R.id.btn_submit:
                if (checkData()) {
                    String name = mEtName.getText().toString().trim();
                    String phone = mEtPhone.getText().toString().trim();
                    // The result arrives at OnMessageResponse under APP_HOME_ADDTRUST. The loading
                    // view is shown right after sending.
                    mProtocol.addTrust(name, phone, getLoginUser(), areaId);
                    mActivityFragmentView.viewLoading(View.VISIBLE);
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    private void initWithContent() {
        initWithBar();
        mLeftTextView.setVisibility(View.VISIBLE);
        mLeftTextView.setText(getString(R.string.home_one_title));
    }

    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status)
            throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Responses are told apart by the end of the request URL.
        if (url.endsWith(ProtocolUrl.PCOMMON_GETADDRESS)) {
            if (jo instanceof BaseEntity) {
                BaseEntity mBaseEntity = (BaseEntity) jo;
            } else {
                // A non-BaseEntity answer is taken as the region list. An empty list leaves the
                // previous mAreaList and picker untouched, while a non-empty one replaces
                // mAreaList before AddressUtils rebuilds its lists.
                List<FreeApplyAreaEntity> areas = (List<FreeApplyAreaEntity>) jo;
                if (!ToolsKit.isEmpty(areas)) {
                    mAreaList.clear();
                    mAreaList.addAll(areas);
                    AddressUtils.initJsonDatas(mAreaList);
                    if (!ToolsKit.isEmpty(AddressUtils.getmListProvince())) {
                        initData();
                    }
                }
            }
        } else  if (url.endsWith(ProtocolUrl.APP_HOME_ADHTML)) {
            if (jo instanceof BaseEntity) {
                BaseEntity mBaseEntity = (BaseEntity) jo;
                if (mBaseEntity.getData() != null) {
                    // The data object is serialized back to JSON and parsed into HomeBanner. Its
                    // connObj is then loaded as an HTML string with no base URL.
                    String dataConfig = ToolsJson.toJson(mBaseEntity.getData());
                    HomeBanner mBanner = ToolsJson.parseObjecta(dataConfig, HomeBanner.class);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.loadDataWithBaseURL(null, mBanner.getConnObj(), "text/html",
                            "utf-8", null);
                }
            }
        } else if(url.endsWith(ProtocolUrl.APP_HOME_ADDTRUST)) {
            if (jo instanceof BaseEntity) {
                BaseEntity base = (BaseEntity) jo;
                // Any BaseEntity answer is shown as its message and then ends the screen; the
                // answer's status is not checked here.
                msg(base.getMsg());
                finishDelayed();
            }
        }
    }

    @Override
    public void finishDelayed() {
        // Posts to a Handler on the calling thread's looper, which calls finish after 1000 ms and
        // leaves the message on screen until then.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * Text watcher whose mType picks the field: 101 for the name, 102 for the phone. Only
     * onTextChanged acts, hiding that field's clear button when the text is empty and showing it
     * otherwise.
     */
    private class watcherListener implements TextWatcher {
        private int mType = 0;

        public watcherListener(int type) {
            this.mType = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            switch (mType) {
                case 101:
                    if (ToolsKit.isEmpty(s.toString())) {
                        mBtnClearName.setVisibility(View.GONE);
                    } else {
                        mBtnClearName.setVisibility(View.VISIBLE);
                    }
                    break;
                case 102:
                    if (ToolsKit.isEmpty(s.toString())) {
                        mBtnClearPhone.setVisibility(View.GONE);
                    } else {
                        mBtnClearPhone.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
