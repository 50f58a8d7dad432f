/*
 * A form for publishing a request: name, phone, remarks and an area picked from a three-level
 * province, city and district picker. The "WHICHTYPE" extra, default 1, is sent with the request.
 * Only type 1 loads the address list. The address reply fills mAreaList and AddressUtils, and then
 * initData configures the picker from them. The right bar button runs checkData and then
 * sendTalentsInfo. A successful reply closes the screen one second later.
 */
package com.jalnevan.luxuriant.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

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
 * Title:发布招标消息
 */
public class PublishActivity extends ActivityFragmentSupport {

	@ViewInject(R.id.apply_btn_province)
	private Button				mBtnProvince;
	private OptionsPickerView	mOpv;
	/**
	 * Set only by the picker listener, to the chosen district's id or, when the city has no
	 * districts, the city's id. It stays null until a choice is made.
	 */
	private String				areaId;
	/**
	 * Top-level areas from the address reply, each holding its children. Picker indices are
	 * resolved against this list, so it must stay in step with the lists
	 * AddressUtils.initJsonDatas builds for setPicker.
	 */
	private List<FreeApplyAreaEntity>		mAreaList;
	private DesignerProtocol	mProtocol;
	@ViewInject(R.id.et_name)
	private EditText			mEtName;
	@ViewInject(R.id.et_phone)
	private EditText			mEtPhone;
	@ViewInject(R.id.et_beizhu)
	private EditText			mEtBeiZhu;
	@ViewInject(R.id.btn_clearname)
	private ImageButton				mBtnClearName;
	@ViewInject(R.id.imgbtn_phoneclear)
	private ImageButton				mBtnClearPhone;
	/**
	 * Read from "WHICHTYPE". It decides whether addresses are loaded and is passed to
	 * sendTalentsInfo.
	 */
	private int whatNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_publish);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
		setContentView(mActivityFragmentView);

		ViewUtils.inject(this);
		initWidget();
	}

	@Override
	public void initWidget() {
		initWithContent();
		whatNumber=getIntent().getIntExtra("WHICHTYPE", 1);
		mAreaList=new ArrayList<FreeApplyAreaEntity>();
		// The picker stays empty until initData fills it after the address reply.
		mOpv = new OptionsPickerView<>(this);
		mProtocol = new DesignerProtocol(this);
		mProtocol.addResponseListener(this);
		
		// Only type 1 requests the address list, so for other types initWidget never reaches
		// initData and the picker is not filled.
		switch (whatNumber) {
		case 1:
			mProtocol.getAddress();
			mActivityFragmentView.viewLoading(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure, showing its message and returning
	 * false. The order is: name present, phone present, phone format, remarks present, area
	 * chosen. Text is trimmed first, so a name of "  " fails the first check. The area check
	 * compares the button text with the default province prompt, which changes only when the
	 * picker listener runs.
	 */
	private boolean checkData() {
		boolean isSuccess = false;
		if (ToolsKit.isEmpty(mEtName.getText().toString().trim())) {
			msg("请填写您的称呼");
			return isSuccess;
		}
		if (ToolsKit.isEmpty(mEtPhone.getText().toString().trim())) {
			msg("请填写您的手机号码");
			return isSuccess;
		}
		if (!ToolsRegex.isMobileNumber(mEtPhone.getText().toString().trim())) {
			msg("手机号码不正确");
			return isSuccess;
		}
		if (ToolsKit.isEmpty(mEtBeiZhu.getText().toString().trim())) {
			msg("请填写备注");
			return isSuccess;
		}
		if (mBtnProvince.getText().toString().trim().equals(getString(R.string.app_province))) {
			msg("请选择房屋地区");
			return isSuccess;
		}
		return true;
	}

	@Override
	public void initData() {
		mOpv.setTitle("选择城市");
		mOpv.setPicker(AddressUtils.getmListProvince(), AddressUtils.getmListCiry(), AddressUtils.getmListArea(), true);
		// 设置循环Spring/Cycle
		mOpv.setCyclic(false, false, false);
		// 设置默认选中的三级项目
		mOpv.setSelectOptions(0, 0, 0);
		// 监听确定选择按钮
		mOpv.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				//返回的分别是三个级别的选中位置
				if (!ToolsKit.isEmpty(mAreaList) && !ToolsKit.isEmpty(mAreaList.get(options1).getAreaChildEntities())) {
					// A city with districts gives a three-part name and the district id. Otherwise
					// the name has two parts and the city id is used. Example: province 2, city 0
					// with no districts gives province name plus city name, and areaId is that
					// city's id.
					if (!ToolsKit.isEmpty(mAreaList.get(options1).getAreaChildEntities().get(option2).getAreaChildEntities())) {
						String areaName = new StringBuilder().append(mAreaList.get(options1).getName()).append(mAreaList.get(options1).getAreaChildEntities().get(option2).getName())
								.append(mAreaList.get(options1).getAreaChildEntities().get(option2).getAreaChildEntities().get(options3).getName()).toString();
						mBtnProvince.setText(areaName);
						areaId = mAreaList.get(options1).getAreaChildEntities().get(option2).getAreaChildEntities().get(options3).getId();
					} else {
						String areaName = new StringBuilder().append(mAreaList.get(options1).getName()).append(mAreaList.get(options1).getAreaChildEntities().get(option2).getName()).toString();
						mBtnProvince.setText(areaName);
						areaId = mAreaList.get(options1).getAreaChildEntities().get(option2).getId();
					}
				}
			}
		});
	}

	@OnClick( { R.id.apply_btn_province, R.id.btn_clearname, R.id.imgbtn_phoneclear })
	private void viewClick(View view) {
		switch (view.getId()) {
		case R.id.apply_btn_province:
			if (mOpv != null)
				mOpv.show();
			break;
		case R.id.btn_clearname:
			mEtName.setText("");
			break;
		case R.id.imgbtn_phoneclear:
			mEtPhone.setText("");
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void initWithContent() {
		initWithBar();
		initWithRightBar();
		mRightTextView.setBackground(getResources().getDrawable(R.drawable.btn_whitecircleframe));
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setTextColor(getResources().getColor(R.color.header));
		// setPadding takes raw pixels, so this padding does not scale with screen density.
		mRightTextView.setPadding(26, 12, 26, 12);
		mRightTextView.setText("发布");

		mRightLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkData()) {
					String name=mEtName.getText().toString().trim();
					String phone=mEtPhone.getText().toString().trim();
					String note=mEtBeiZhu.getText().toString().trim();
					// checkData's area check passes only after the picker listener has changed the
					// button text, and that same listener sets areaId.
					mProtocol.sendTalentsInfo(name, phone, "", getLoginUser(), areaId, note, whatNumber, 1);
					mActivityFragmentView.viewLoading(View.VISIBLE);
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object response, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, response, status);
		if (url.endsWith(ProtocolUrl.PCOMMON_GETADDRESS)) {
			if (response instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) response;
				msg(base.getMsg());
			} else {
				List<FreeApplyAreaEntity> areas = (List<FreeApplyAreaEntity>) response;
				if (!ToolsKit.isEmpty(areas)) {
					// Clearing before addAll keeps a repeated reply from duplicating areas.
					mAreaList.clear();
					mAreaList.addAll(areas);
					AddressUtils.initJsonDatas(mAreaList);
					if (!ToolsKit.isEmpty(AddressUtils.getmListProvince())) {
						initData();
					}
				}
			}
		}else if (url.endsWith(ProtocolUrl.APP_HOME_PUBLISH)) {
			// A BaseEntity reply is shown; only a successful one closes the screen, so a refused
			// need keeps what was typed.
			if (response instanceof BaseEntity) {
				BaseEntity base = (BaseEntity) response;
				msg(base.getMsg());
				if (base.getSuccess() == 1) {
					finishDelayed();
				}
			}
		}
	}

	@Override
	public void finishDelayed() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}
}
