/*
 * Shows one chat full screen: onCreate hides the title and navigation bar, then initWidget puts an
 * EaseChatFragment into fragment_easechat, with arguments chatType 1 and the caller's "userId"
 * extra.
 */
package com.jalnevan.luxuriant.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.lidroid.xutils.ViewUtils;

public class EaseChatActivity extends ActivityFragmentSupport {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivityFragmentView.viewMain(R.layout.activity_easechat);
		mActivityFragmentView.viewEmpty(R.layout.activity_empty);
		mActivityFragmentView.viewEmptyGone();
		mActivityFragmentView.viewLoading(View.GONE); 
		mActivityFragmentView.clipToPadding(true); 
        setContentView(mActivityFragmentView);
		ViewUtils.inject(this);
		
		initWidget();
		initData();
    }

	@Override
	public void initWidget() { 
		mActivityFragmentView.getNavitionBarView().setVisibility(View.GONE);
		EaseChatFragment chatFragment = new EaseChatFragment();
        //传入参数
        Bundle args = new Bundle();
        args.putInt("chatType", 1);
        // This is the user name that EaseListActivity supplies when a conversation is tapped.
        args.putString("userId", getIntent().getStringExtra("userId"));
        chatFragment.setArguments(args);
        // After a recreate the restored chat fragment is kept, so no second one is added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_easechat) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_easechat, chatFragment).commit();
        }
    }
}
