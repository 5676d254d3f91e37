package com.tordalia.oxygen.download;

/**
 * 下载完成回调
 */
public interface OFDownloadListener {
	/** @param filepath 下载到本地的文件路径 */
	void onDownSucess(String filepath);
}
