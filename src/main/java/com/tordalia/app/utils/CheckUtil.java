/*
 * Input checks for blank strings and phone numbers.
 */
package com.tordalia.app.utils;

/**
 * 输入检查
 */
public class CheckUtil {
	public static boolean isStringEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** 1开头、第二位3到9的11位手机号 */
	public static boolean checkPhone(String phone) {
		// matches() tests the whole string, so "+86" prefixes or spaces fail.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
