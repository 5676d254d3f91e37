// Stand-in for the app's backend, which cannot be had: a small HTTP server keeping its data in memory, seeded from stubs/backend/seed.json.
package com.tordalia.stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Iterator;

public class BackendServer implements HttpHandler {
	public static final int OK = 0, UPDATE = 511, BAD_REQUEST = 1000, UNKNOWN_ID = 1001, WRONG_PASSWORD = 1002, BAD_PARAM = 1003, NO_RESCUE = 1004;
	static final String[] USER = { "username", "mobile", "cityName", "cityId", "provinceId", "birthday", "pushId" };
	static final String[] BASE = { "objId", "lpno", "brandName", "modelName", "vin", "engineNo" };
	static final String[] SALE = { "objId", "buyDate", "price", "dealer" };
	static final String[] INSUR = { "objId", "insuranceVendor", "policyNo", "policyDetail", "startTime", "dueTime", "note", "serviceStaff",
			"serviceStaffPhone", "vendorPhone" };

	public JSONObject data;
	private HttpServer server;
	private int code;
	private String note;

	static class Fail extends Exception {
		final int code;

		Fail(int code, String note) {
			super(note);
			this.code = code;
		}
	}

	public static BackendServer start(int port) {
		BackendServer b = new BackendServer();
		try {
			b.data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8));
			b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("backend stand-in cannot start", e);
		}
		b.server.createContext("/", b);
		b.server.start();
		return b;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("backend stand-in at " + b.url());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String type = "application/json; charset=utf-8";
		int status = 200;
		byte[] out;
		if ("GET".equals(ex.getRequestMethod())) {
			JSONObject files = data.optJSONObject("files");
			String file = path.startsWith("/files/") && files != null ? files.optString(path.substring(7), null) : null;
			if (file == null) {
				status = 404;
				type = "text/plain";
				out = "not found".getBytes(StandardCharsets.UTF_8);
			} else {
				type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
				out = Base64.getDecoder().decode(file);
			}
		} else {
			out = answer(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	public synchronized String answer(String body) {
		code = OK;
		note = "成功";
		JSONObject reply = new JSONObject();
		try {
			JSONObject detail = new JSONObject();
			try {
				JSONObject req = new JSONObject(body);
				JSONObject p = req.optJSONObject("params");
				detail = call(req.optString("method"), p == null ? new JSONObject() : p);
			} catch (Fail f) {
				code = f.code;
				note = f.getMessage();
			} catch (JSONException e) {
				code = BAD_REQUEST;
				note = "请求格式错误";
			}
			reply.put("result", code).put("resultNote", note).put("detail", detail);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return reply.toString();
	}

	JSONObject call(String m, JSONObject p) throws Fail, JSONException {
		JSONObject d = new JSONObject();
		switch (m) {
		case "init": {
			JSONObject cfg = new JSONObject(data.getJSONObject("sysConfig").toString());
			cfg.put("VecIconDomain", url());
			d.put("sysConfig", cfg).put("emailMsg", data.optString("emailMsg")).put("smsMsg", data.optString("smsMsg"));
			String latest = data.getString("version");
			if (older(p.optString("version"), latest)) {
				JSONObject u = data.getJSONObject("update");
				d.put("update", new JSONObject().put("isForce", u.optInt("isForce")).put("filePath", url() + "/files/" + u.getString("file"))
						.put("version", latest));
				code = UPDATE;
				note = "发现新版本" + latest;
			}
			return d;
		}
		case "signin": {
			JSONObject u = user("username", p);
			if (!u.getString("password").equals(p.optString("password")))
				throw new Fail(WRONG_PASSWORD, "密码错误");
			String uid = u.getString("userId");
			d.put("userId", uid).put("defalutPriIndex", u.optInt("defalutPriIndex"));
			for (String k : USER)
				d.put(k, u.optString(k));
			JSONArray list = new JSONArray();
			JSONObject cars = data.getJSONObject("cars");
			for (Iterator<String> it = cars.keys(); it.hasNext();) {
				String id = it.next();
				JSONObject c = cars.getJSONObject(id);
				if (uid.equals(c.optString("owner")))
					list.put(new JSONObject().put("objId", id).put("lpno", c.getJSONObject("base").optString("lpno")));
			}
			return d.put("privateCars", list);
		}
		case "syncPushId":
			user("userId", p).put("pushId", p.optString("pushId")).put("pushType", p.optInt("type"));
			return d;
		case "msgCount": {
			JSONObject c = user("userId", p).optJSONObject("msgCounts");
			return d.put("counts", c == null ? new JSONObject() : c);
		}
		case "cmsInfoDetail": {
			JSONObject n = news(p);
			String uid = user("userId", p).getString("userId");
			carIfGiven(p);
			for (String k : new String[] { "infoTitle", "publishTime", "carrierDepteName" })
				d.put(k, n.optString(k));
			JSONObject pre = n.optJSONObject("preorder");
			d.put("preorderStatus", pre == null ? "0" : pre.optString(uid, "0"));
			JSONArray src = n.getJSONArray("infoContent"), items = new JSONArray();
			for (int i = 0; i < src.length(); i++) {
				JSONObject it = new JSONObject(src.getJSONObject(i).toString());
				if ("img".equals(it.optString("contentType")))
					it.put("contentString", url() + "/files/" + it.optString("contentString"));
				items.put(it);
			}
			return d.put("infoContent", items);
		}
		case "cmsApply4Activity": {
			JSONObject n = news(p);
			String uid = user("userId", p).getString("userId");
			carIfGiven(p);
			if (!"2".equals(n.optString("menuId")))
				throw new Fail(BAD_PARAM, "该资讯不是活动");
			if (!n.has("preorder"))
				n.put("preorder", new JSONObject());
			n.getJSONObject("preorder").put(uid, "1");
			return d.put("preorderStatus", "1");
		}
		case "addVehicleBusinessHis": {
			JSONArray his = car(p.optString("automobileId")).getJSONArray("his");
			if (p.optString("handleDate").isEmpty() || p.optString("topic").isEmpty())
				throw new Fail(BAD_PARAM, "日期和标题不能为空");
			JSONObject rec = new JSONObject(p.toString());
			rec.remove("automobileId");
			rec.put("hisId", "h" + (his.length() + 1));
			his.put(rec);
			return d.put("hisId", rec.getString("hisId"));
		}
		case "vehicleProperty": {
			String id = p.optString("vehicleId");
			JSONObject c = car(id);
			return d.put("baseProperty", record(c, "base", BASE, id)).put("saleProperty", record(c, "sale", SALE, id)).put("insurProperty",
					record(c, "insur", INSUR, id));
		}
		case "getAllInsuranceCorpList":
			return d.put("corpList", data.getJSONArray("corps"));
		case "modBaseProperty":
			return modify(p, "base", BASE);
		case "modSaleProperty":
			return modify(p, "sale", SALE);
		case "modInsurProperty":
			return modify(p, "insur", INSUR);
		case "segTrackData": {
			String id = p.optString("objId"), start = p.optString("startTime"), end = p.optString("endTime");
			JSONArray t = data.getJSONObject("tracks").optJSONArray(id), list = new JSONArray();
			if (t == null) {
				car(id);
				t = new JSONArray();
			}
			for (int i = 0; i < t.length(); i++) {
				JSONArray pt = t.getJSONArray(i);
				String time = pt.getString(2);
				if (time.compareTo(start) >= 0 && time.compareTo(end) <= 0)
					list.put(new JSONObject().put("latitude", pt.getDouble(0)).put("longitude", pt.getDouble(1)).put("gpsTime", time));
			}
			return d.put("pointList", list);
		}
		case "resuceDynamicInfo": {
			String id = p.optString("objId");
			car(id);
			JSONObject r = data.getJSONObject("rescue").optJSONObject(id);
			if (r == null || r.optInt("type", 1) != p.optInt("type", 1))
				throw new Fail(NO_RESCUE, "当前没有救援信息");
			JSONArray route = r.getJSONArray("route");
			int step = Math.min(r.optInt("step"), route.length() - 1);
			r.put("step", Math.min(step + 1, route.length() - 1));
			JSONArray pt = route.getJSONArray(step);
			double lat = pt.getDouble(0), lng = pt.getDouble(1), ulat = r.getDouble("userLatitude"), ulng = r.getDouble("userLongitude");
			long dist = Math.round(distance(lat, lng, ulat, ulng));
			return d.put("rescueStartTime", r.getString("rescueStartTime")).put("rescueVehicleId", r.getString("rescueVehicleId"))
					.put("resuceDirection", pt.optString(2)).put("resuceLatitude", lat).put("resuceLongitude", lng).put("userLatitude", ulat)
					.put("userLongitude", ulng).put("note", dist < 100 ? "救援车辆已到达" : "救援车辆距您约" + dist + "米");
		}
		case "changePassword": {
			JSONObject u = user("username", p);
			if (!u.getString("password").equals(p.optString("oldPassword")))
				throw new Fail(WRONG_PASSWORD, "原密码错误");
			u.put("password", p.getString("newPassword"));
			return d;
		}
		case "updateUserInfoMobile":
			return store(p, "mobile");
		case "updateUserInfoBrithDay":
			return store(p, "birthday");
		case "updateUserInfoCity": {
			JSONObject u = user("username", p);
			if (p.optString("cityId").isEmpty())
				throw new Fail(BAD_PARAM, "城市不能为空");
			String id = p.getString("cityId"), name = null;
			try {
				JSONArray cs = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/assets/cities.json")), StandardCharsets.UTF_8));
				for (int i = 0; i < cs.length(); i++)
					if (id.equals(cs.getJSONObject(i).optString("cityId")))
						name = cs.getJSONObject(i).optString("cityName");
				if (name == null)
					throw new Fail(UNKNOWN_ID, "城市不存在");
			} catch (IOException e) {
				name = "";
			}
			u.put("cityId", id).put("provinceId", p.optString("provinceId")).put("cityName", name);
			return d;
		}
		default:
			throw new Fail(BAD_REQUEST, "未知接口" + m);
		}
	}

	JSONObject user(String field, JSONObject p) throws Fail, JSONException {
		String v = p.optString(field);
		JSONObject users = data.getJSONObject("users");
		for (Iterator<String> it = users.keys(); it.hasNext();) {
			String id = it.next();
			JSONObject u = users.getJSONObject(id);
			if (!v.isEmpty() && v.equals("userId".equals(field) ? id : u.optString(field)))
				return u.put("userId", id);
		}
		throw new Fail(UNKNOWN_ID, "用户不存在");
	}

	JSONObject car(String id) throws Fail {
		JSONObject c = data.optJSONObject("cars").optJSONObject(id);
		if (c == null)
			throw new Fail(UNKNOWN_ID, "车辆不存在");
		return c;
	}

	void carIfGiven(JSONObject p) throws Fail {
		if (!p.optString("objId").isEmpty())
			car(p.optString("objId"));
	}

	JSONObject news(JSONObject p) throws Fail {
		JSONObject n = data.optJSONObject("news").optJSONObject(p.optString("newsId"));
		if (n == null)
			throw new Fail(UNKNOWN_ID, "资讯不存在");
		return n;
	}

	JSONObject record(JSONObject car, String part, String[] keys, String id) throws JSONException {
		JSONObject src = car.optJSONObject(part), out = new JSONObject();
		for (String k : keys)
			out.put(k, src == null ? "" : src.optString(k));
		return out.put("objId", id);
	}

	JSONObject modify(JSONObject p, String part, String[] keys) throws Fail, JSONException {
		String id = p.optString("objId");
		JSONObject c = car(id);
		if (c.optJSONObject(part) == null)
			c.put(part, new JSONObject());
		JSONObject rec = c.getJSONObject(part);
		for (int i = 1; i < keys.length; i++)
			if (p.has(keys[i]))
				rec.put(keys[i], p.optString(keys[i]));
		return record(c, part, keys, id);
	}

	JSONObject store(JSONObject p, String key) throws Fail, JSONException {
		user("username", p).put(key, p.optString(key));
		return new JSONObject();
	}

	static boolean older(String have, String latest) {
		String[] a = have.split("\\."), b = latest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
			if (x != y)
				return x < y;
		}
		return false;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
