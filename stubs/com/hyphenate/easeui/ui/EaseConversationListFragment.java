/*
 * Stand-in for the Hyphenate EaseUI conversation list (host service, not served by any registry):
 * lists the conversations opened in this run, kept by the EMClient stand-in; a tap hands the
 * conversation to the listener.
 */
package com.hyphenate.easeui.ui;

import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

public class EaseConversationListFragment extends Fragment {

	public interface EaseConversationListItemClickListener {
		void onListItemClicked(EMConversation conversation);
	}

	private EaseConversationListItemClickListener mListener;
	private ArrayAdapter<String> mAdapter;
	private List<EMConversation> mConversations;

	public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					mListener.onListItemClicked(mConversations.get(position));
				}
			}
		});
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		mConversations = EMClient.getInstance().chatManager().getAllConversations();
		mAdapter.clear();
		for (EMConversation conversation : mConversations) {
			// Each row shows only the user name, unlike EaseUI, whose conversation rows also show
			// the last message and its time.
			mAdapter.add(conversation.getUserName());
		}
	}
}
