/*
 * AsyncTask that downloads execute(url, fileName) into the cache directory. doInBackground returns
 * the absolute path, or null on failure. onPostExecute then calls the listener on the UI thread,
 * and only on success.
 */
package com.tordalia.oxygen.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到应用的外部缓存目录（没有时用内部缓存目录）；execute(url, 文件名)
 */
public class OFDownloadTask extends AsyncTask<String, Integer, String> {
	private Context mContext;
	private OFDownloadListener mListener;

	public OFDownloadTask(Context context) {
		// The application context keeps the task from holding on to an activity.
		mContext = context.getApplicationContext();
	}

	public void setDownloadListener(OFDownloadListener listener) {
		mListener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		// getExternalCacheDir is null when external storage is unavailable.
		File dir = mContext.getExternalCacheDir();
		if (dir == null) {
			dir = mContext.getCacheDir();
		}
		// An existing file with this name is overwritten by the FileOutputStream below.
		File file = new File(dir, params[1]);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			// Waits 15 s to connect and 30 s for each read.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any code other than 200 returns null before a file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB blocks until read() returns -1 at end of stream.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			return file.getAbsolutePath();
		} catch (Exception e) {
			// Any failure is only logged, with the URL, and returns null.
			Log.e("OFDownloadTask", "download failed: " + params[0], e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String path) {
		// The listener is read here, after the download, so one set after execute() still hears of
		// success.
		if (path != null && mListener != null) {
			mListener.onDownSucess(path);
		}
	}
}
