/*
 * Sets up process-wide state for the app. Server URLs are read from Constants once when the class
 * loads. onCreate then prepares the image loader, the preference wrappers, the input method
 * manager, the trust manager and the chat configuration. Most state is static so any screen can
 * reach it, but the parts that need a context depend on onCreate having set APP_CONTEXT first.
 * Static helpers keep an unread-message total, a lazily resolved default car and a one-shot map
 * for handing objects between screens. Instance methods, reached through getApp, schedule
 * MessageService on a repeating alarm and start or stop XMPPService.
 */
package com.tordalia.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.service.MessageService;
import com.tordalia.app.ui.activity.message.DNAMessageType;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.client.service.XMPPService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import de.duenndns.ssl.MemorizingTrustManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * application
 */
public class MyApplication extends Application {
	/**
	 * Chooses which Constants.CONFIG entry every URL field below reads. Each field is assigned
	 * once at class load, so changing this switches all server addresses together.
	 */
	public static final int CONFIG = Constants.RELEASE;
	public static String base_url = Constants.getConfig(CONFIG, 0);
	/** 违章查询 */
	public static String peccquery_url = Constants.getConfig(CONFIG, 1);
	/** 违章查询版本检测服务器 */
	public static String peccquery_update_url = Constants.getConfig(CONFIG, 2);
	/** 聊天服务器 */
	public static String CHAT_URL = Constants.getConfig(CONFIG, 3);
	/** 上传文件服务器 */
	public static String UPFILE_URL = Constants.getConfig(CONFIG, 4);
	/** 聊天服务器 */
	public static String XMPP_CUSTOMSERVER = Constants.getConfig(CONFIG, 5);

	public static String XMPP_SERVERNAME = Constants.getConfig(CONFIG, 6);

	public static String XMPP_RESOURSE = Constants.getConfig(CONFIG, 7);

	/**
	 * Built by plain concatenation onto base_url at class load. If base_url is reassigned later,
	 * this field and the two below keep the old value.
	 */
	public static String APP_URL = base_url + "/saasapi";

	public static String pecc_url = base_url + "/peccancy";

	public static String help_service_url = base_url
			+ "/HeXieQiChe_serviceitem.html";

	/** 获取当前应用Context */
	public static Context APP_CONTEXT;

	/** 手机型号 */
	public static final String deviceName = android.os.Build.MODEL;

	public static final String sdk = Build.VERSION.SDK;

	public static final String CARS_RECIVIER = "com.tordalia.cars.receiver";
	public static final String MSG_RECIVIER = "com.tordalia.msg.receiver";

	/** 地图上的缩放级别 */
	public static int MAPZOOM = 16;

	private static CarInfo defaultCar;

	private static Map<String, Object> transfer = new HashMap<String, Object>();

	/** 不同消息的数量，包括群组消息 */
	public static HashMap<String, Integer> messageCounts = new HashMap<String, Integer>();

	private static int messageAll = 0;

	/** 通过遍历messageCounts,获取目前所有未读消息的个数 */
	public static int getMessageAllCount() {
		// Only keys matching a type from DNAMessageType.getTypes() are counted; each type is
		// turned into a string before the lookup, and any other keys are ignored. A missing or
		// null count adds zero. For example, types 1 and 2 with counts {"1":3} give 3.
		int temp = 0;
		if (messageCounts != null) {
			Integer[] mType = DNAMessageType.getTypes();
			for (int i = 0; i < mType.length; i++) {
				Integer count = messageCounts.get(String.valueOf(mType[i]));
				if (count != null) {
					temp += count;
				}
			}
			// The cached total is updated only when messageCounts is non-null. The freshly
			// computed sum is returned in both cases.
			messageAll = temp;
		}
		return temp;
	}

	public static int notificationNum = 0;

	/** 获取默认车辆信息 */
	public static CarInfo getDefaultCar() {
		// Resolved lazily and then cached, so later preference changes are not picked up until
		// setDefaultCar replaces the value. If no private cars are stored, or the saved index is
		// at or past the end of the list, null is returned and the lookup runs again on the next
		// call.
		if (defaultCar == null) {
			UserPrefenrence usepre = getPref();
			if (usepre.privateCars != null
					&& usepre.defalutPriIndex < usepre.privateCars.size()) {
				defaultCar = usepre.privateCars.get(usepre.defalutPriIndex);
			}
		}
		return defaultCar;
	}

	public static SharedPreferences getIMIPreference() {
		// Uses APP_CONTEXT, so it works only after onCreate has assigned it.
		return APP_CONTEXT.getSharedPreferences("imi_pref", MODE_PRIVATE);
	}

	public static void setDefaultCar(CarInfo carInfo) {
		defaultCar = carInfo;
	}

	private static UserPrefenrence mPref;

	private static InitPrefenrence mInitPref;

	// 检测imei
	public static String imei;
	// 检测imsi
	public static String imsi;
	// 检测mac地址
	public static String mac;

	public static DisplayImageOptions options;

	public static File mCurrentPhotoFile;

	public static int screenHeight;

	public static int screenWidth;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("test", "Myapplication onCreate");
		// Runs before APP_CONTEXT is assigned on the next statement. Static helpers that read
		// APP_CONTEXT would still see it unset during this call.
		LocManager.init(MyApplication.this);

		APP_CONTEXT = getApplicationContext();

		// The image loader is a global singleton. The adapters' displayImage calls depend on this
		// init having run. LIFO order loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheSize(2 * 1024 * 1024) // 2 Mb
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

		// Creates the preference wrappers eagerly. getPref and getInitPref build them only if this
		// has not happened yet.
		mPref = new UserPrefenrence(
				UserPrefenrence.getSharedPreferences(MyApplication.this));
		mInitPref = new InitPrefenrence(getApplicationContext());

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mMTM = new MemorizingTrustManager(this);
		mConfig = new ChatConfiguration(
				PreferenceManager.getDefaultSharedPreferences(this));
	}

	/**
	 * Lazy fallback that builds the wrapper from APP_CONTEXT. It therefore still relies on
	 * onCreate having set that context.
	 */
	public static UserPrefenrence getPref() {
		if (mPref == null) {
			mPref = new UserPrefenrence(UserPrefenrence.getSharedPreferences(APP_CONTEXT));
		}
		return mPref;
	}

	public static InitPrefenrence getInitPref() {
		if (mInitPref == null) {
			mInitPref = new InitPrefenrence(APP_CONTEXT);
		}
		return mInitPref;
	}

	public static InputMethodManager imm;

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public MemorizingTrustManager mMTM;
	private ChatConfiguration mConfig;

	PendingIntent mAlarmSender;

	public void startMsgService() {
		// Request code 0 with FLAG_UPDATE_CURRENT matches the same PendingIntent on every call.
		// setRepeating then replaces the earlier alarm instead of adding a second one.
		mAlarmSender = PendingIntent.getService(this, 0, new Intent(this,
				MessageService.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);

		long firstime = SystemClock.elapsedRealtime();
		// The first run is due immediately at the current elapsed time, then repeats every 2 *
		// 1000 * 60 = 120000 ms, which is two minutes. The wakeup type wakes the device for each
		// run.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,
				2 * 1000 * 60, mAlarmSender);
	}

	public void stopMsgService() {
		AlarmManager am = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		// Cancels by the PendingIntent saved in startMsgService on this same instance.
		am.cancel(mAlarmSender);
	}

	public static void putToTransfer(String key, Object val) {
		transfer.put(key, val);
	}

	/** 传输完成后移除掉，不让对象常驻内存，减少内存消耗 */
	public static Object getFromTransfer(String key) {
		// One-shot handoff: a non-null value is removed on its first read, so a second read of the
		// same key returns null. A stored null is never removed, because only non-null hits are
		// deleted.
		Object obj = transfer.get(key);
		if (obj != null) {
			transfer.remove(key);
		}
		return obj;
	}

	public static MyApplication getApp(Context ctx) {
		// The cast throws ClassCastException if the application context is not a MyApplication.
		return (MyApplication) ctx.getApplicationContext();
	}

	public static ChatConfiguration getConfig(Context ctx) {
		return getApp(ctx).mConfig;
	}

	private Intent xmppServiceIntent;

	public void startXmppService() {
		// Any service started by an earlier call is stopped first, so a restart always goes
		// through stopService before startService.
		if (xmppServiceIntent != null) {
			stopXmppService();
			xmppServiceIntent = null;
		}
		xmppServiceIntent = new Intent(this, XMPPService.class);
		startService(xmppServiceIntent);
	}

	public void stopXmppService() {
		// Does nothing before the first startXmppService. The intent is kept after stopping, so a
		// later start stops it once more first.
		if (xmppServiceIntent != null) {
			stopService(xmppServiceIntent);
		}
	}
}
