/*
 * Shows a list of houses passed in the Intent and lets the user mark one. On confirm it asks
 * DesignerProtocol to upload that house, then closes one second after the reply arrives. The
 * Intent supplies the list, a type number, a page code and an id; initWidget reads them before
 * initData builds the adapter from the list. selectItem holds the tapped position and starts at -1
 * for no choice; the confirm button refuses to proceed while it is -1.
 */
package com.jalnevan.luxuriant.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.benefit.buy.library.http.query.callback.AjaxStatus;
import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.ProtocolUrl;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.adapter.PopSelectAdapter;
import com.jalnevan.luxuriant.model.entity.BaseEntity;
import com.jalnevan.luxuriant.model.entity.HouseItemEntity;
import com.jalnevan.luxuriant.model.protocol.DesignerProtocol;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONException;

public class SelectPopActivity extends ActivityFragmentSupport {
	@ViewInject(R.id.dialog_generic_layout_listview)
	private ListView mListView;

	private PopSelectAdapter mPopSelectAdapter;
	/**
	 * -1 means nothing is chosen, and the confirm handler checks for it before indexing
	 * mHouseList.
	 */
	private int selectItem = -1;
	private List<HouseItemEntity> mHouseList;
	private int listHeight;
	// 接口
	private DesignerProtocol mDesignerProtocol;

	// 设置
	private int whatNumber;
	/**
	 * Page code from intent_type; the value 111 makes the upload carry talentsId.
	 */
	private int whatpage;
	private String talentsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.common_dialog_select);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.getNavitionBarView().setVisibility(View.VISIBLE);
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);

		// Runs after injection because setListHeight inside initWidget needs mListView.
		initWidget();
		initData();
	}

	// 设置listview高度
	private void setListHeight() {
		// Skipped while the screen height is 0 or less; otherwise the list takes a third of it
		// with integer division, so 1920 gives 640.
		if (mScreenHeight > 0) {
			listHeight = mScreenHeight / 3;
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			params.height = listHeight;
			mListView.setLayoutParams(params);
		}
	}

	@Override
	public void initWidget() {
		initWithContent();
		// WHICHTYPE defaults to 2 when absent and is passed unchanged to uploadHouse.
		whatNumber = getIntent().getIntExtra("WHICHTYPE", 2);
		whatpage = getIntent().getIntExtra("intent_type", 0);
		talentsId = getIntent().getStringExtra("intent_id");
		// This is an unchecked cast, so the caller must put a List of HouseItemEntity under
		// HOUSELIST.
		mHouseList = (List<HouseItemEntity>) getIntent().getSerializableExtra("HOUSELIST");
		mDesignerProtocol = new DesignerProtocol(this);
		// Registering this activity as a listener routes the upload reply to OnMessageResponse
		// below.
		mDesignerProtocol.addResponseListener(this);
		setListHeight();
	}

	@Override
	public void initData() {
		mPopSelectAdapter = new PopSelectAdapter(this, mHouseList);
		mListView.setAdapter(mPopSelectAdapter);
		mPopSelectAdapter.notifyDataSetChanged();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores the position for the confirm button and lets the adapter mark that row;
				// notifyDataSetInvalidated makes the list redraw its rows.
				selectItem = position;
				mPopSelectAdapter.setSelectItem(position);
				mPopSelectAdapter.notifyDataSetInvalidated();
			}
		});
	}

	@OnClick({ R.id.dialog_generic_btn_button_one, R.id.dialog_generic_btn_button_two })
	private void viewClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_generic_btn_button_one:
			if (selectItem == -1) {
				msg("请选择一个房屋");
				return;
			}
			// 上传房屋
			if (whatpage == 111) {
				mDesignerProtocol.uploadHouse(mHouseList.get(selectItem).getId(), talentsId, whatNumber);
			} else {
				mDesignerProtocol.uploadHouse(mHouseList.get(selectItem).getId(), "", whatNumber);
			}
			// Shows the loading view while the upload is pending.
			mActivityFragmentView.viewLoading(View.VISIBLE);
			break;
		case R.id.dialog_generic_btn_button_two:
			onBackPressed();
			break;
		}
	}

	private void initWithContent() {
		initWithCenterBar();
		mCenterTextView.setVisibility(View.VISIBLE);
		mCenterTextView.setText(getString(R.string.pop_title));
	}

	@Override
	public void OnMessageResponse(String url, Object jo, AjaxStatus status) throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// Only the upload reply is handled here: its message is shown and the screen closes after
		// the delay in finishDelayed. A reply that is not a BaseEntity leaves the screen open.
		if (url.endsWith(ProtocolUrl.APP_HOME_UPLOADHOUSE)) {
			if (jo instanceof BaseEntity) {
				BaseEntity mBaseEntity = (BaseEntity) jo;
				msg(mBaseEntity.getMsg());
				finishDelayed();
			}
		}
	}

	@Override
	public void finishDelayed() {
		// A Handler created this way binds to the calling thread's looper, and finish runs on it
		// after 1000 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 1 * 1000); // 延时1秒
	}

}
