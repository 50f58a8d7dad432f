/*
 * Lists chat conversations and opens EaseChatActivity for the one tapped. onCreate repeats
 * EaseChatActivity's full-screen setup, and initWidget fills fragment_easechat with an
 * EaseConversationListFragment.
 */
package com.jalnevan.luxuriant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jalnevan.luxuriant.ActivityFragmentSupport;
import com.jalnevan.luxuriant.R;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.lidroid.xutils.ViewUtils;

public class EaseListActivity extends ActivityFragmentSupport {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws an exception.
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
        // This uses the same layout and container id as EaseChatActivity.
        // After a recreate the restored list fragment is reused and given the listener again.
        EaseConversationListFragment restored = (EaseConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_easechat);
        EaseConversationListFragment conversationListFragment = restored != null ? restored : new EaseConversationListFragment();
        
        //set item click listener
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                // The conversation's user name becomes the "userId" extra that EaseChatActivity
                // passes to its chat fragment.
                startActivity(new Intent(EaseListActivity.this, EaseChatActivity.class).putExtra("userId", conversation.getUserName()));
            }
        });
        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_easechat, conversationListFragment).commit();
        }
    }
}
