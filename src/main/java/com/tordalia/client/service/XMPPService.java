/*
 * Chat service. Binding gives no interface, so it is used only through start and stop.
 */
package com.tordalia.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 聊天服务，由 MyApplication 启动和停止
 */
public class XMPPService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Null means bindService clients get no binder.
		return null;
	}
}
