/*
 * Shows a form where the user enters a name, a mobile number and an area, then submits it as a
 * booking or an application. The kind of submission comes from the integer intent extra
 * "home_code", which defaults to 1. On creation the screen requests the address tree from
 * DesignerProtocol. The response fills mAreaList, builds the picker columns through AddressUtils,
 * and only then configures the picker in initData. Picking an entry writes the area name to the
 * city button and its id to areaId, which submit sends with the form text and the "intent_id"
 * extra; the publish reply shows the server message and closes the screen after one second.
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
import android.widget.TextView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsRegex;
import com.benefit.buy.library.views.pickerview.OptionsPickerView;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.FreeApplyAreaEntity;
import com.jalnevan.luxuriant.model.protocol.DesignerProtocol;
import com.jalnevan.luxuriant.utils.AddressUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *  找设计师、申请项目经理、申请质检员
 */
public class DesignerOrderActivity extends ActivityFragmentSupport{

    /**
     * Each ViewInject field stays null until ViewUtils.inject runs in onCreate, so no code may
     * touch these views before that call.
     */
    @ViewInject(R.id.et_name) private EditText mEtName;
    @ViewInject(R.id.btn_clearname) private ImageButton mBtnClearName;
    @ViewInject(R.id.et_phone) private EditText mEtPhone;
    @ViewInject(R.id.btn_clearphone) private ImageButton mBtnClearPhone;
    @ViewInject(R.id.apply_btn_province) private Button mBtnCity;
    @ViewInject(R.id.btn_submit) private TextView mBtnSubmit;

    /**
     * Read once from the "intent_id" extra and passed unchanged to sendTalentsInfo; it is null
     * when the extra is absent.
     */
    private String mIntentId;
    private DesignerProtocol mProtocol;
    /**
     * Kind of entry taken from "home_code". The values 1, 2 and 3 pick the title and button text,
     * and the value is also sent with the submission. Any other value leaves both texts as the
     * layout defines them.
     */
    private int whatNumber;

    //获取城市信息列表
    private OptionsPickerView mOpv;
    /**
     * Province tree from the address response. The picker's three indices are read straight into
     * this list, so the AddressUtils columns built from it must keep its order.
     */
    private List<FreeApplyAreaEntity> mAreaList;
    /**
     * Id of the deepest level picked. It is set only in the picker listener, at the same moment as
     * mBtnCity's text.
     */
    private String areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //需要调整的UI
        mActivityFragmentView.viewMain(R.layout.activity_orderdesigner);
        mActivityFragmentView.viewEmpty(R.layout.activity_empty);
        mActivityFragmentView.viewEmptyGone();
        mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
        // The content view is set before ViewUtils.inject so the annotated ids are found in the
        // inflated layout.
        this.setContentView(mActivityFragmentView);
        ViewUtils.inject(this);
        //获取传送的ID
        this.mIntentId = this.getIntent().getStringExtra("intent_id");
        initWidget();
    }

    @Override
    public void initWidget() {
        initWithContent();
        //区分进入为哪种用户
        whatNumber = this.getIntent().getIntExtra("home_code",1);
        mAreaList = new ArrayList<FreeApplyAreaEntity>();
        mOpv = new OptionsPickerView(this);
        //初始化城市联动接口
        mProtocol = new DesignerProtocol(this);
        mProtocol.addResponseListener(this);
        // The address request is answered asynchronously. initData, which loads and configures the
        // picker, runs only from that answer, so until it arrives the picker has no columns.
        mProtocol.getAddress();
        mActivityFragmentView.viewLoading(View.VISIBLE);
        initWhatUser();
        // Both fields share one watcher class; the codes 101 and 102 tell it which clear button to
        // toggle.
        this.mEtName.addTextChangedListener(new watcherListener(101));
        this.mEtPhone.addTextChangedListener(new watcherListener(102));
    }

    //区分进入用户的类型
    private void initWhatUser(){
        switch (this.whatNumber){
            case 1:
                this.mLeftTextView.setText(this.getString(R.string.designer_yuyuedesigner));
                mBtnSubmit.setText(this.getString(R.string.designer_yuyue));
                break;
            case 2:
                this.mLeftTextView.setText(this.getString(R.string.manager_yuyuedesigner));
                mBtnSubmit.setText(this.getString(R.string.manager_shenqing));
                break;
            case 3:
                this.mLeftTextView.setText(this.getString(R.string.quality_yuyuedesigner));
                mBtnSubmit.setText(this.getString(R.string.manager_shenqing));
                break;
        }
    }

    @Override
    public void initData() {
        mOpv.setTitle("选择城市");
        // The three columns come from AddressUtils, which OnMessageResponse filled from mAreaList
        // just before this call.
        mOpv.setPicker(AddressUtils.getmListProvince(),AddressUtils.getmListCiry(),AddressUtils.getmListArea(),true);
        mOpv.setCyclic(false,false,false);
        // 设置默认选中的三级项目
        mOpv.setSelectOptions(0, 0, 0);
        //监听确定选择按钮
        mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The indices go straight into mAreaList. Example with options 0, 1, 2: if city 1
                // of province 0 has districts, the button shows the three names joined with no
                // separator and areaId gets district 2's id. If city 1 has no districts, only the
                // province and city names and city 1's id are used. An empty list, or a province
                // without children, changes nothing.
                if(!ToolsKit.isEmpty(mAreaList)
                        && !ToolsKit.isEmpty(mAreaList.get(options1).getAreaChildEntities())){
                    if(!ToolsKit.isEmpty(mAreaList.get(options1).getAreaChildEntities().get(option2).getAreaChildEntities())) {
                        String areaName = mAreaList.get(options1).getName()
                                + mAreaList.get(options1).getAreaChildEntities().get(option2).getName()
                                + mAreaList.get(options1).getAreaChildEntities().get(option2)
                                        .getAreaChildEntities().get(options3).getName();
                        mBtnCity.setText(areaName);
                        areaId = mAreaList.get(options1).getAreaChildEntities().get(option2)
                                .getAreaChildEntities().get(options3).getId();
                    } else {
                        String areaName = mAreaList.get(options1).getName()
                                + mAreaList.get(options1).getAreaChildEntities().get(option2).getName();
                        mBtnCity.setText(areaName);
                        areaId = mAreaList.get(options1).getAreaChildEntities().get(option2).getId();
                    }
                }
            }
        });
    }

    //提交预约和申请进行合法验证
    private boolean checkData() {
        // Checks run in order and stop at the first failure, whose message is shown; true is
        // returned only when all of them pass. Trimmed text is tested, which matches what submit
        // sends.
        if(ToolsKit.isEmpty(mEtName.getText().toString().trim())){
            msg("请填写您的称呼");
        } else if(ToolsKit.isEmpty(mEtPhone.getText().toString().trim())){
            msg("请填写您的手机号码");
        } else if(!ToolsRegex.isMobileNumber(mEtPhone.getText().toString().trim())){
            msg("手机号码不正确");
        } else if(mBtnCity.getText().toString().trim().equals(this.getString(R.string.app_province))) {
            msg("请选择房屋地区");
        } else {
            return true;
        }
        return false;
    }

    @OnClick({R.id.apply_btn_province,R.id.btn_clearname,R.id.btn_clearphone,R.id.btn_submit})
    private void viewClick(View v){
        switch (v.getId()){
            case R.id.btn_clearname:
                mEtName.setText("");
                break;
            case R.id.btn_clearphone:
                mEtPhone.setText("");
                break;
            case R.id.apply_btn_province:
                // Opens the picker. Its columns and listener exist only after the address response
                // has reached initData.
                mOpv.show();
                break;
            case R.id.btn_submit:
                if(checkData()){
                    String name = mEtName.getText().toString().trim();
                    String phone = mEtPhone.getText().toString().trim();
                    // Sends the trimmed name and phone with the intent id, the logged-in user, the
                    // picked area and whatNumber. The reply is handled under APP_HOME_PUBLISH in
                    // OnMessageResponse.
                    mProtocol.sendTalentsInfo(name,phone,mIntentId,getLoginUser(),areaId,"",whatNumber,2);
                    mActivityFragmentView.viewLoading(View.VISIBLE);
                }
                break;
        }
    }

    //对导航条进行初始化
    @SuppressLint("NewApi")
    private void initWithContent() {
        this.initWithBar();
        this.mLeftTextView.setVisibility(View.VISIBLE);
    }

    // 监听信息加载请求返回事件
    @Override
    public void OnMessageResponse(String url, Object jo, AjaxStatus status)throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Replies are told apart by URL suffix. A BaseEntity in place of the expected list carries
        // a message, which is shown instead of data.
        if (url.endsWith(ProtocolUrl.PCOMMON_GETADDRESS)) {
            if (jo instanceof BaseEntity) {
                BaseEntity be = (BaseEntity) jo;
                msg(be.getMsg());
            } else {
                List<FreeApplyAreaEntity> areas = (List<FreeApplyAreaEntity>) jo;
                if(!ToolsKit.isEmpty(areas)){
                    mAreaList.clear();
                    mAreaList.addAll(areas);
                    // AddressUtils builds the picker columns from mAreaList. initData runs only if
                    // that yields provinces, so an empty reply leaves the picker unconfigured.
                    AddressUtils.initJsonDatas(mAreaList);
                    if(!ToolsKit.isEmpty(AddressUtils.getmListProvince())){
                        this.initData();
                    }
                }
            }
        } else if(url.endsWith(ProtocolUrl.APP_HOME_PUBLISH)){
            // Only a BaseEntity reply is acted on here: its message is shown and the screen then
            // closes after a delay.
            if(jo instanceof BaseEntity){
                BaseEntity be = (BaseEntity) jo;
                msg(be.getMsg());
                finishDelayed();
            }
        }
    }

    @Override
    public void finishDelayed() {
        // A Handler created without arguments posts to the current thread's looper. The one-second
        // delay keeps the message just shown on screen before finish runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DesignerOrderActivity.this.finish();
            }
        }, 1000L);
    }

    /**
     * Toggles the clear button of one field, chosen by mType: 101 is the name and 102 is the
     * phone. Any other code does nothing.
     */
    private class watcherListener implements TextWatcher{
        private int mType = 0;

        public watcherListener(int pType){
            this.mType = pType;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch(mType){
                case 101:
                    // 称呼清除按钮的显示隐藏
                    if (ToolsKit.isEmpty(s.toString())) {
                        mBtnClearName.setVisibility(View.GONE);
                    } else {
                        mBtnClearName.setVisibility(View.VISIBLE);
                    }
                    break;
                case 102:
                    // 手机号清除按钮的显示隐藏
                    if (ToolsKit.isEmpty(s.toString())) {
                        mBtnClearPhone.setVisibility(View.GONE);
                    } else {
                        mBtnClearPhone.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
