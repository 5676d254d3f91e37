/*
 * Response shape for signing in: profile fields, push id, the CarInfo list and defalutPriIndex,
 * all copied into UserPrefenrence by LoginActivity.parseLogin.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.ArrayList;

public class SigninBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String userId;
		public String username;
		public String mobile;
		public String cityName;
		public String cityId;
		public String provinceId;
		public String birthday;
		public String pushId;
		public int defalutPriIndex;
		public ArrayList<CarInfo> privateCars;
	}
}
