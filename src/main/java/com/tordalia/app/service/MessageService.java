/*
 * Fetches unread counts for each message type once per start command. A worker thread posts
 * msgCount, then the main thread merges the counts into MyApplication.messageCounts, broadcasts
 * and stops this start. Any failure leaves the counts untouched and sends no broadcast.
 */
package com.tordalia.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFNet;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.net.ResultJson;
import com.tordalia.app.ui.activity.message.DNAMessageType;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 定时（MyApplication 的闹钟）取各类消息的未读数，存入 MyApplication.messageCounts 并广播 MSG_RECIVIER
 */
public class MessageService extends Service {
	private static final String TAG = "MessageService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String userId = MyApplication.getPref().userId;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final HashMap<String, Integer> counts = fetchCounts(userId);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (counts != null) {
							MyApplication.messageCounts.putAll(counts);
							sendBroadcast(new Intent(MyApplication.MSG_RECIVIER));
						}
						// stopSelf(startId) stops the service only if no newer start has arrived,
						// so overlapping starts each finish their own fetch.
						stopSelf(startId);
					}
				});
			}
		}, TAG).start();
		// If the process is killed, the service is not recreated until it is started again.
		return START_NOT_STICKY;
	}

	private HashMap<String, Integer> fetchCounts(String userId) {
		try {
			JSONObject reply = new JSONObject(OFNet.post(MyApplication.APP_URL, PackagePostData.msgCount(userId), null));
			if (reply.optInt("result", -1) != ResultJson.SUCCESS) {
				Log.w(TAG, "msgCount: " + reply.optString("resultNote"));
				return null;
			}
			// A missing detail or counts object throws, and the catch below turns that into null.
			JSONObject json = reply.getJSONObject("detail").getJSONObject("counts");
			HashMap<String, Integer> counts = new HashMap<String, Integer>();
			// Every known type gets an entry, with 0 when the server leaves it out. For example,
			// counts {"1":3} yields 1→3, 2→0, 3→0, 4→0.
			for (Integer type : DNAMessageType.getTypes()) {
				counts.put(String.valueOf(type), json.optInt(String.valueOf(type), 0));
			}
			return counts;
		} catch (Exception e) {
			Log.w(TAG, "msgCount failed", e);
			return null;
		}
	}
}
