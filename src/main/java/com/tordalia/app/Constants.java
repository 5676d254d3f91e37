/*
 * Holds build-wide settings and a table of server settings per environment, filled once by the
 * static initializer when the class loads. Each environment key maps to a ten-slot string array
 * with a fixed slot order, and getConfig reads one slot by environment and position.
 */
package com.tordalia.app;

import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.oxygen.util.Logs;

import java.util.HashMap;
import java.util.Map;

public class Constants {

	// 编译版本
	public final static String version = "1.0.8";
	public final static String MAPTYPE = "google";

	public static final String APPNAME = "HeXieQiChe";
	public static final String DEMONAME = "demo";

	/**
	 * Keyed by DEV, BETA or RELEASE. Every array keeps the same slot order, so a new slot has to
	 * be added at the same position in all three entries.
	 */
	public static Map<Integer, String[]> CONFIG = new HashMap<Integer, String[]>();

	public static final Integer DEV = 0;
	public static final Integer BETA = 1;
	public static final Integer RELEASE = 2;

	public static int OnePageNum = 20;

	public final static int loginuserVersion = 200;
	public final static int messagedb_version = 200;

	public static String PROVIDE_CHAT = "com.apai.hexieqiche.professional.provider.Chats";
	public static String PROVIDE_ROSTER = "com.apai.hexieqiche.professional.provider.Roster";

	static {
		// Runs at class initialization, so these flags are set before getConfig or any other
		// member of this class is used. It turns logging on and chat debug output off.
		Logs.mLogout = true;
		ChatConfiguration.smackdebug = false;
		// 上线版
		CONFIG.put(Constants.RELEASE, new String[] {
				"http://api.example:19080/saasapi",
				"http://203.0.113.35:7999/peccancy/city",
				"http://203.0.113.35:7999/peccancy/version",
				"http://im.example:38080/XMPPWebService/XMPPWebService",
				"http://im.example:38080/XMPPWebService/OfflineFileService",
				"im.example", "dinaim", "CheXingZhe", null, null });

		CONFIG.put(Constants.BETA, new String[] {
				"http://203.0.113.61:19080/saasapi",
				"http://203.0.113.61:7999/peccancy/city",
				"http://203.0.113.61:7999/peccancy/version",
				"http://203.0.113.50:8080/XMPPWebService/XMPPWebService",
				"http://203.0.113.50:8080/XMPPWebService/OfflineFileService",
				"203.0.113.50", "dinaim", "CheXingZhe", null, null });

		CONFIG.put(
				Constants.DEV,
				new String[] { "http://dev.example:9080/benz",
						"http://203.0.113.35:7999/peccancy/city",
						"http://203.0.113.35:7999/peccancy/version",
						"http://203.0.113.23:8080/XMPPWebService/XMPPWebService",
						"http://203.0.113.23:8080/XMPPWebService/OfflineFileService",
						"203.0.113.23", "mysqltest", "CheXingZhe", null, null });

	}

	/**
	 * The int is boxed to an Integer key. A key with no entry makes CONFIG.get return null, and
	 * the array access then throws NullPointerException. An index outside 0 to 9 throws
	 * ArrayIndexOutOfBoundsException, and slots 8 and 9 hold null in every entry.
	 */
	public static String getConfig(int debug, int index) {
		return CONFIG.get(debug)[index];
	}

}
