/*
 * Stand-in for the Hyphenate chat host service (not served by any registry): no chat server is
 * reached. Accounts, the logged-in user and the conversations live in memory for the run; login
 * and logout always succeed and call back at once on the caller's thread; creating an account
 * that exists fails as the service does.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {
	private static final EMClient INSTANCE = new EMClient();
	private final Map<String, String> mAccounts = new HashMap<String, String>();
	private final EMGroupManager mGroupManager = new EMGroupManager();
	private final EMChatManager mChatManager = new EMChatManager();
	private String mCurrentUser;

	public static EMClient getInstance() {
		return INSTANCE;
	}

	public synchronized void createAccount(String userName, String password) throws HyphenateException {
		if (mAccounts.containsKey(userName)) {
			throw new HyphenateException("user already exist: " + userName);
		}
		mAccounts.put(userName, password);
	}

	public void login(String userName, String password, EMCallBack callBack) {
		synchronized (this) {
			mCurrentUser = userName;
		}
		callBack.onSuccess();
	}

	public synchronized void logout(boolean unbindToken) {
		mCurrentUser = null;
	}

	public void logout(boolean unbindToken, EMCallBack callBack) {
		logout(unbindToken);
		callBack.onSuccess();
	}

	/** The stand-in shows no nick names; it answers whether a user is logged in to take one. */
	public synchronized boolean updateCurrentUserNick(String nick) {
		return mCurrentUser != null;
	}

	public EMGroupManager groupManager() {
		return mGroupManager;
	}

	public EMChatManager chatManager() {
		return mChatManager;
	}
}
