/*
 * Base fields shared by every response bean: the result code and its note.
 */
package com.tordalia.app.net;

/**
 * 所有接口返回的基类：结果码和结果说明
 */
public class OFBaseBean {
	public int result;
	public String resultNote;
}
