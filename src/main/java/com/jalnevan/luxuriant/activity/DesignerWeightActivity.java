/*
 * Collects a name, phone number, area and street address for a house-measurement order with a
 * designer, shows the measurement fee, and submits the order. onCreate builds the layout, injects
 * the views and reads the "intent_id" extra, then initWidget sends two requests, one for the area
 * tree and one for the fee, and shows the loading view. Every reply comes back through
 * OnMessageResponse, which tells them apart by URL suffix. The area reply fills mAreaList and
 * AddressUtils, and then initData sets up the picker, whose choice sets the area button text and
 * areaId. Submit runs checkData and sends addMeasureOrder, and a reply that carries a pay number
 * opens OptionPayActivity.
 */
package com.jalnevan.luxuriant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.jalnevan.luxuriant.activity.pay.OptionPayActivity;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.FreeApplyAreaEntity;
import com.jalnevan.luxuriant.model.entity.OrderPayInfoEntity;
import com.jalnevan.luxuriant.model.protocol.DesignerProtocol;
import com.jalnevan.luxuriant.model.protocol.MyOrderProtocol;
import com.jalnevan.luxuriant.utils.AddressUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 设计师--量房 界面
 */
public class DesignerWeightActivity extends ActivityFragmentSupport {
	
	/**
	 * Value of the "intent_id" extra, passed unchanged to addMeasureOrder on submit.
	 */
	private String mIntentId;
	
	@ViewInject(R.id.et_name)
	private EditText mEtName;
	@ViewInject(R.id.et_phone)
	private EditText mEtPhone;
	@ViewInject(R.id.et_address)
	private EditText mEtAddress;
	@ViewInject(R.id.btn_clearname)
	private ImageButton mBtnClearName;
	@ViewInject(R.id.btn_clearphone)
	private ImageButton mBtnClearPhone;
	@ViewInject(R.id.btn_clearaddress)
	private ImageButton mBtnClearAddress;
	@ViewInject(R.id.apply_btn_province)
	private Button mBtnCity;
	@ViewInject(R.id.tv_money)
	private TextView mTvMoney;
	@ViewInject(R.id.btn_submit)
	private TextView mBtnSubmit;
	
	/**
	 * Two DesignerProtocol instances, both reporting to this activity, serve the area and fee
	 * requests; OnMessageResponse separates their replies by URL, not by which instance sent them.
	 */
	private DesignerProtocol mProtocol;
	private DesignerProtocol mWeightProtocol;  
	private MyOrderProtocol mOrderProtocol;
	
	/**
	 * Province, city and district tree from the server; the picker's selected indices are used
	 * directly as positions in this list.
	 */
	private List<FreeApplyAreaEntity> mAreaList;
	private OptionsPickerView mOpv;
	/**
	 * Stays null until the user picks an area; checkData checks the button text, not this field.
	 */
	private String areaId; //区域Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_weighthouse);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		
		mIntentId = getIntent().getStringExtra("intent_id");
		
		initWidget();
	}
	
	@Override
	public void initWidget() {
		initWithContent();
		mAreaList = new ArrayList<FreeApplyAreaEntity>();
		mOpv = new OptionsPickerView(DesignerWeightActivity.this);
		mProtocol = new DesignerProtocol(this);
		mProtocol.addResponseListener(this);
		mWeightProtocol = new DesignerProtocol(this);  
		mWeightProtocol.addResponseListener(this);
		mOrderProtocol = new MyOrderProtocol(this);
		mOrderProtocol.addResponseListener(this);
		
		// Both requests go out together and their replies can arrive in either order, since each
		// is handled independently.
		mProtocol.getAddress();
		mWeightProtocol.getHouseWeightMoney();
		mActivityFragmentView.viewLoading(View.VISIBLE);
		
		// The codes 101, 102 and 103 choose which clear button the watcher toggles in
		// onTextChanged.
		mEtName.addTextChangedListener(new watcherListener(101)); 
		mEtPhone.addTextChangedListener(new watcherListener(102));
		mEtAddress.addTextChangedListener(new watcherListener(103));
	}
	
	@Override
	public void initData() {
		mOpv.setTitle("选择城市");
		// The picker's columns come from AddressUtils, but onOptionsSelect reads names and ids
		// from mAreaList, so both must keep the same order.
		mOpv.setPicker(AddressUtils.getmListProvince(), AddressUtils.getmListCiry(), AddressUtils.getmListArea(), true);
		mOpv.setCyclic(false, false, false);
		mOpv.setSelectOptions(0, 0, 0); // 设置默认选中的三级项目
		mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// With indices (2, 0, 5), if city 0 of province 2 has districts, the button shows
				// province, city and district names run together and areaId is the district's id;
				// otherwise it shows only the province and city names and takes the city's id. An
				// empty area list or a province with no children leaves everything unchanged.
				if(!ToolsKit.isEmpty(mAreaList) && !ToolsKit.isEmpty(mAreaList.get(options1).getAreaChildEntities())){
					if(!ToolsKit.isEmpty(mAreaList.get(options1).getAreaChildEntities().get(option2).getAreaChildEntities())){
						String areaName = mAreaList.get(options1).getName() + 
								mAreaList.get(options1).getAreaChildEntities().get(option2).getName() + 
								mAreaList.get(options1).getAreaChildEntities().get(option2).getAreaChildEntities().get(options3).getName();
						mBtnCity.setText(areaName);
						areaId = mAreaList.get(options1).getAreaChildEntities().get(option2).getAreaChildEntities().get(options3).getId();
					}else{
						String areaName = mAreaList.get(options1).getName() + 
								mAreaList.get(options1).getAreaChildEntities().get(option2).getName();
						mBtnCity.setText(areaName);
						areaId = mAreaList.get(options1).getAreaChildEntities().get(option2).getId();
					}
				}
			}

		});
	}
	
	@OnClick({R.id.btn_clearname,R.id.btn_clearphone,R.id.apply_btn_province,
		R.id.btn_submit,R.id.btn_clearaddress,R.id.tv_why})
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
			// Submit sends nothing unless every field check passes, and the loading view is shown
			// only after the request is sent.
			if(checkData()){
				String name = mEtName.getText().toString().trim();
				String phone = mEtPhone.getText().toString().trim();
				String address = mEtAddress.getText().toString().trim();
				mOrderProtocol.addMeasureOrder(name, phone, address, getLoginUser(), mIntentId, areaId);
				mActivityFragmentView.viewLoading(View.VISIBLE);
			}
			break;
		case R.id.btn_clearaddress:
			mEtAddress.setText("");
			break;
		case R.id.tv_why:
			Intent intent = new Intent();
			intent.setClass(this, CommonTecentWebActivity.class);
			// Opens the web screen with type 1004 and the fee-explanation string as its title.
			intent.putExtra("intent_type", 1004);
			intent.putExtra("user_protocol_title", getString(R.string.designer_weightmoneywhy));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Checks run in order and stop at the first failure, which shows one message and returns
	 * false. The area counts as unpicked while the button still shows the default
	 * R.string.app_province text, and the phone number must pass ToolsRegex.isMobileNumber after
	 * trimming.
	 */
	private boolean checkData(){
		if(ToolsKit.isEmpty(mEtName.getText().toString().trim())){
			msg("请填写您的称呼");
		}else if(ToolsKit.isEmpty(mEtPhone.getText().toString().trim())){
			msg("请填写您的手机号码");
		}else if(!ToolsRegex.isMobileNumber(mEtPhone.getText().toString().trim())){
			msg("手机号码不正确");
		}else if(mBtnCity.getText().toString().trim().equals(getString(R.string.app_province))){
			msg("请选择房屋地区");
		}else if(ToolsKit.isEmpty(mEtAddress.getText().toString().trim())){
			msg("请填写详细地址");
		}else{ 
			return true;
		}
		return false;
	}
	
	@SuppressLint("NewApi")
	private void initWithContent(){
		initWithBar();  
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.designer_designerweight));
	}
	private class watcherListener implements TextWatcher{
		private int mType = 0;
		
		public watcherListener(int type) {
			mType = type;
		} 
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A clear button is shown only while its field has text. Pressing it sets the text to
			// "", which runs this method again and hides the button.
			switch (mType) {
			case 101:
				if(ToolsKit.isEmpty(s.toString())){
					mBtnClearName.setVisibility(View.GONE);
				}else{
					mBtnClearName.setVisibility(View.VISIBLE);
				}
				break;
			case 102:
				if(ToolsKit.isEmpty(s.toString())){
					mBtnClearPhone.setVisibility(View.GONE);
				}else{
					mBtnClearPhone.setVisibility(View.VISIBLE);
				}
				break;
			case 103: 
				if(ToolsKit.isEmpty(s.toString())){
					mBtnClearAddress.setVisibility(View.GONE);
				}else{
					mBtnClearAddress.setVisibility(View.VISIBLE);
				}
				break;
			}
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// The handler calls super first and then matches the URL suffix. A BaseEntity here carries
		// a message to show, while any other object is taken to be the area list.
		if(url.endsWith(ProtocolUrl.PCOMMON_GETADDRESS)){
			if(jo instanceof BaseEntity){
				BaseEntity base = (BaseEntity) jo;
				msg(base.getMsg());
			}else{
				List<FreeApplyAreaEntity> areas = (List<FreeApplyAreaEntity>) jo;
				if(!ToolsKit.isEmpty(areas)){
					mAreaList.clear();
					mAreaList.addAll(areas);
					//init mOpv
					AddressUtils.initJsonDatas(mAreaList);
					// initData runs only if AddressUtils produced provinces, so an empty result
					// leaves the picker without data or a select listener.
					if(!ToolsKit.isEmpty(AddressUtils.getmListProvince())){
						initData();
					}
				}
			}
		}else if(url.endsWith(ProtocolUrl.PCOMMON_GETMONEY)){ //量房费用
			if(jo instanceof BaseEntity){
				BaseEntity base = (BaseEntity) jo;	
				// The fee appears only when success is 1 and the data string is not empty,
				// prefixed by the R.string.money text.
				if(base.getSuccess()==1){
					String money = (String) base.getData();
					if(!ToolsKit.isEmpty(money)){
						mTvMoney.setText(getString(R.string.money) + money); 
					}
				}
			}
		}else if(url.endsWith(ProtocolUrl.APP_PME_ADDMESUREORDER)){  
			// A successful order reply is an OrderPayInfoEntity, and the payment screen opens only
			// if it has a pay number. A BaseEntity reply is an error whose message is shown.
			if(!(jo instanceof BaseEntity)){
				OrderPayInfoEntity payInfo = (OrderPayInfoEntity) jo;
				if(!ToolsKit.isEmpty(payInfo.getPayNo())){ 
					Intent intent = new Intent();
					intent.setClass(this, OptionPayActivity.class);
					intent.putExtra("ORDER_PAY", payInfo);
					startActivity(intent); 
				}
			}else{
				msg(((BaseEntity) jo).getMsg());
			}
		}
	}
	@Override
	public void finishDelayed() {
		// The Handler is tied to the calling thread's Looper, and the activity finishes 1000 ms
		// later.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}
}
