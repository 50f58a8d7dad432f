/*
 * Stand-in for the Hyphenate EaseUI chat screen (host service, not served by any registry): shows
 * the other user's id (argument "userId"), the texts of the conversation kept by the EMClient
 * stand-in, and a field with a send button that adds a text to it. Nothing leaves the device.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

public class EaseChatFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String userId = getArguments() != null ? getArguments().getString("userId") : null;
		final EMConversation conversation = EMClient.getInstance().chatManager()
				.getConversation(String.valueOf(userId), true);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(getActivity());
		title.setText(conversation.getUserName());
		title.setTextSize(18);
		title.setPadding(24, 24, 24, 24);
		root.addView(title);
		final ArrayAdapter<String> messages = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, conversation.getAllMessages());
		ListView list = new ListView(getActivity());
		list.setAdapter(messages);
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout input = new LinearLayout(getActivity());
		final EditText text = new EditText(getActivity());
		Button send = new Button(getActivity());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = text.getText().toString().trim();
				if (message.length() > 0) {
					conversation.appendMessage("我: " + message);
					messages.add("我: " + message);
					text.setText("");
				}
			}
		});
		input.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		input.addView(send);
		root.addView(input);
		return root;
	}
}
