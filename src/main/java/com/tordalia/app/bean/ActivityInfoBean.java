/*
 * Response shape for one information article: the base result fields plus a detail with title,
 * publish time, preorder status, publisher and an ordered list of content pieces.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.ArrayList;

public class ActivityInfoBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String infoTitle;
		public String publishTime;
		public String preorderStatus;
		public String carrierDepteName;
		public ArrayList<InfoContent> infoContent;
	}

	public static class InfoContent {
		public String contentType;
		public String contentString;
		/**
		 * Image width and height arrive as strings, not numbers.
		 */
		public String imgWidth;
		public String imgHeight;
	}

	public static class BrandsNews {
		public String infoTitle;
		public String publishTime;
		public String carrierDeptName;
		public String smallImgUrl;
	}
}
