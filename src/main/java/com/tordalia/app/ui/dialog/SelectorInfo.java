package com.tordalia.app.ui.dialog;

/**
 * One choice for SelectorDialog. Either key or value is displayed, depending on setShowKey.
 */
public class SelectorInfo {
	public String key;
	public String value;
}
