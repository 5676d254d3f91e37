/*
 * One request's outcome: the name it was posted under, the parsed reply, the response bean and any
 * error text.
 */
package com.tordalia.app.net;

/**
 * 一次网络请求的返回，按线程名分发到界面
 */
public class OFNetMessage {
	public String threadName;
	public ResultJson rjson;
	public OFBaseBean responsebean;
	public String errors;
}
