/*
 * Stand-in for the Hyphenate chat host service (not served by any registry): the stand-in keeps
 * no groups, so loading them has nothing to do.
 */
package com.hyphenate.chat;

public class EMGroupManager {

	public void loadAllGroups() {
	}
}
