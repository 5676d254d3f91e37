/*
 * Type codes for messages; getTypes returns a new array of all four on each call, and
 * MessageService walks it to fill the counts.
 */
package com.tordalia.app.ui.activity.message;

/**
 * 消息类型，未读数按类型的数字（字符串形式）存在 MyApplication.messageCounts 中
 */
public class DNAMessageType {
	/** 系统通知 */
	public static final int SYSTEM = 1;
	/** 活动消息 */
	public static final int ACTIVITY = 2;
	/** 救援消息 */
	public static final int RESCUE = 3;
	/** 车辆提醒 */
	public static final int VEHICLE = 4;

	public static Integer[] getTypes() {
		return new Integer[] { SYSTEM, ACTIVITY, RESCUE, VEHICLE };
	}
}
