/*
 * Stand-in for the Hyphenate chat host service (not served by any registry): the conversations of
 * this run, in the order they were opened. They are kept in memory, so loading has nothing to do.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private final Map<String, EMConversation> mConversations = new LinkedHashMap<String, EMConversation>();

	public void loadAllConversations() {
	}

	/** The conversation with the user, made when it does not exist yet and create is true. */
	public synchronized EMConversation getConversation(String userName, boolean create) {
		EMConversation conversation = mConversations.get(userName);
		if (conversation == null && create) {
			conversation = new EMConversation(userName);
			mConversations.put(userName, conversation);
		}
		return conversation;
	}

	public synchronized List<EMConversation> getAllConversations() {
		return new ArrayList<EMConversation>(mConversations.values());
	}
}
