/*
 * Shows the balance passed in through the launching Intent, plus a header whose right-hand item
 * opens a bill detail screen for that balance's record. onCreate builds the layout and injects
 * views. initWidget then reads the "intent_data" extra into mEntity, which the header click later
 * reads for its id. The two injected buttons only show a message.
 */
package com.jalnevan.luxuriant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.jalnevan.luxuriant.model.entity.MyMoneyEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MyMoneyActivity extends ActivityFragmentSupport{
	@ViewInject(R.id.tv_money)
	private TextView tv_money;
	/**
	 * Set once in initWidget from the Intent; stays null when no "intent_data" extra was supplied.
	 */
	private MyMoneyEntity mEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivityFragmentView.viewMain(R.layout.activity_mymoney);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE);
		mActivityFragmentView.clipToPadding(true);
		// The content view must be set before ViewUtils.inject so the annotated views such as
		// tv_money can be found.
		setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		initWidget();
		initData();
	}
	
	
	@Override
	public void initWidget() {
		mEntity=(MyMoneyEntity )getIntent().getSerializableExtra("intent_data");
		if(mEntity!=null){
			tv_money.setText(mEntity.getBalance()+"元");
		}else{
			// With no entity the screen shows "0.0元" rather than leaving the field blank.
			tv_money.setText(0.0+"元");
		}
		viewHeader();
	}
	@Override
	public void initData() {
		super.initData();
	}
	
	
	private void viewHeader(){
		mActivityFragmentView.getNavitionBarView().setBackgroundColor(getResources().getColor(R.color.white));
		initWithBar();
		mLeftTextView.setVisibility(View.VISIBLE);
		mLeftTextView.setText(getString(R.string.my_decortedmoney));
		mLeftTextView.setTextColor(getResources().getColor(R.color.text_color_a));
		mLeftImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_loginback));
		
		initWithRightBar();
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setTextColor(getResources().getColor(R.color.header));
		mRightLinearLayout.setBackgroundColor(getResources().getColor(R.color.white));
		mRightTextView.setText("账单明细");
		mRightLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mEntity == null) {// 余额还未加载
					return;
				}
				Intent intent=new Intent();
				intent.setClass(MyMoneyActivity.this, MyDecorationMoneyMoreActivity.class);
				// Hands the detail screen the entity's id and a fixed type of 1 as extras.
				intent.putExtra("intent_id", mEntity.getId());
				intent.putExtra("intent_type", 1);
				startActivity(intent);
			}
		});
	}
	
	
	@OnClick({R.id.dialog_generic_btn_button_one,R.id.dialog_generic_btn_button_two})
	public void viewClick(View v){
		// Both button ids lead to the same message through msg.
		switch (v.getId()) {
		case R.id.dialog_generic_btn_button_one:
			msg("正在努力开发中");
			break;
		case R.id.dialog_generic_btn_button_two:
			msg("正在努力开发中");
			break;
		default:
			break;
		}
	}

}
