package com.tordalia.oxygen.util;

/**
 * 日志开关
 */
public class Logs {
	/** 是否输出调试日志 */
	public static boolean mLogout = false;
}
