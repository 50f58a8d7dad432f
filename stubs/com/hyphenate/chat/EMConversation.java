/*
 * Stand-in for the Hyphenate chat host service (not served by any registry): a conversation with
 * one user and the texts sent in it during this run.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String mUserName;
	private final List<String> mMessages = new ArrayList<String>();

	EMConversation(String userName) {
		mUserName = userName;
	}

	public String getUserName() {
		return mUserName;
	}

	public synchronized List<String> getAllMessages() {
		return new ArrayList<String>(mMessages);
	}

	public synchronized void appendMessage(String message) {
		mMessages.add(message);
	}
}
