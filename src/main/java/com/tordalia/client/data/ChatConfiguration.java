/*
 * Chat connection settings built around SharedPreferences passed in, plus a static debug flag.
 */
package com.tordalia.client.data;

import android.content.SharedPreferences;

/**
 * 聊天连接的配置，取自应用的默认设置
 */
public class ChatConfiguration {
	/** 是否输出聊天连接的调试信息 */
	public static boolean smackdebug = false;

	/**
	 * Supplied by the caller and kept for this object's lifetime.
	 */
	private final SharedPreferences mPrefs;

	public ChatConfiguration(SharedPreferences prefs) {
		mPrefs = prefs;
	}
}
