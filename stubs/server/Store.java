/*
 * Stand-in for the app's server: the in-memory state and the work behind every path, while
 * StandInServer does the HTTP and routing. It is seeded from seed.json and keeps everything in
 * memory; each StandInServer has its own.
 */
package server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final class Store {
	/** Uploaded files by name, served back at upload/name. */
	final Map<String, byte[]> uploads = new HashMap<>();
	private final JsonObject db;
	private final String base;
	private final Map<String, String> codes = new HashMap<>();
	private final Set<String> verified = new HashSet<>();
	private final Set<String> loggedIn = new HashSet<>();
	private final Random random = new SecureRandom();
	private int next = 1000;

	Store(String seed, String base) {
		this.base = base;
		db = JsonParser.parseString(seed.replace("{HOST}", base)).getAsJsonObject();
		for (String c : new String[] { "goodsOrders", "trusts", "houseRequests" })
			db.add(c, new JsonArray());
		for (JsonElement h : col("houses"))
			for (JsonElement f : h.getAsJsonObject().getAsJsonArray("stages")) {
				f.getAsJsonObject().addProperty("id", id("f"));
				for (JsonElement l : f.getAsJsonObject().getAsJsonArray("logs"))
					l.getAsJsonObject().addProperty("id", id("l"));
			}
		JsonArray needs = col("needs");
		for (int i = 0; i < needs.size(); i++)
			needs.get(i).getAsJsonObject().addProperty("sort", needs.size() - i);
		// the update package of appVersion.url: not signed as the app, so the app refuses to install it
		uploads.put("luxuriant.apk", "stand-in update package".getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** The reply for a path: an envelope (JsonObject), a StandInServer.Raw, or null when unknown. */
	synchronized Object handle(String path, Map<String, String> p, Map<String, byte[]> files, Map<String, String> names) {
		switch (path) {
		// 用户
		case "app/login/user": return login(p);
		case "app/code/registerCode": return registerCode(p);
		case "app/code/checkUser": return checkCode(p);
		case "app/user/register": return register(p);
		case "app/user/updataPwd": return updatePwd(p);
		case "app/update/userName": return updateName(p);
		case "app/user/updatePhoto": return updatePhoto(p, files, names);
		case "app/user/protocol": return new StandInServer.Raw(200, "text/html; charset=utf-8", str(db, "agreement"));
		// 装修圈、评论
		case "app/fix/class": return ok(null, views(list("classes"), "id", "name", "icon"));
		case "pCommon/getArticleClassByRole": return tips(p);
		case "app/fix/list": return articles(p);
		case "app/fix/article": return article(p);
		case "app/fix/addArticle": return addArticle(p, files, names);
		case "app/eval/list": return comments(p);
		case "app/eval/add": return addComment(p);
		case "pCommon/uploadEditorImg":
			if (!files.containsKey("file")) return new StandInServer.Raw(400, "text/plain", "no file");
			if (files.get("file").length == 0) return fail("图片为空");
			return ok("上传成功", new JsonPrimitive(save(files.get("file"), names.get("file"))));
		// 首页、人才
		case "app/home/location": return ok(null, col("locations"));
		case "app/home/banner": return ok(null, views(where("banners", "key", p.get("key")), "id", "img", "title", "connObj", "icon", "subhead", "subState", "clickType", "clickUrl"));
		case "app/home/adHtmlKey": return banner(first(where("banners", "key", p.get("key"))));
		case "app/home/adHtml": return banner(find("banners", p.get("id")));
		case "app/home/designDetail": return designDetail(p);
		case "app/home/getTalents": return talents(p);
		case "app/home/getTalentsInfoById": return talentInfo(p);
		case "app/home/getTalentsDesign": return page(views(where("works", "talentId", p.get("id")), "id", "title", "model", "createTime", "img"), p);
		case "app/home/publishInfoFound": return found(p);
		case "app/home/getHouseList": return ok(null, views(where("houses", "owner", p.get("userId")), "id", "userName", "phone", "address"));
		case "app/home/publish": return publish(p);
		case "app/home/addTrust": return addTrust(p);
		case "app/home/uploadHouse": return uploadHouse(p);
		case "app/home/addNeedConn": return addNeedConn(p);
		case "pCommon/addAttention": return attention(p);
		case "pCommon/appStart": return ok(null, null);
		case "pCommon/upDateApp": return update(p);
		case "pCommon/getMoney": return ok(null, db.get("measureFee"));
		case "pCommon/getHouseStyle": return ok(null, col("styles"));
		case "pCommon/getAddress": return ok(null, col("areas"));
		// 商城
		case "app/shop/getGoodsList": return page(views(list("goods"), "id", "name", "price", "des", "icon"), p);
		case "app/shop/addGoodsOrder": return addGoodsOrder(p);
		// 房子
		case "app/pme/getHouseList": return houses(p);
		case "app/pme/getHouseInfo": {
			JsonObject h = find("houses", p.get("id"));
			return h == null ? fail("房屋不存在") : ok(null, house(h));
		}
		case "app/pme/getHouseFlow": return flows(p);
		case "app/pme/getFlowLogById": return flowLog(p);
		case "app/pme/getHouseFlowOrder": return stageStep(p, 0);
		case "app/pme/getHouseFlowQuality": return stageStep(p, 1);
		case "app/pme/getHouseFlowApply": return stageStep(p, 2);
		case "app/pme/addFlowLog": return addFlowLog(p);
		// 订单、资金
		case "app/pme/getHouseOrder": return orders(p);
		case "app/pme/getOrderById": return orderInfo(p);
		case "app/pme/addMesureOrder": return addMeasureOrder(p);
		case "app/pme/addOrder": return addSchemeOrder(p);
		case "app/pme/payOrder": return payOrder(p);
		case "app/pme/cancleOrder": return orderStep(p, 1, 3, "订单已取消");
		case "app/pme/sureOrder": return orderStep(p, 5, 6, "已确认");
		case "app/pme/sureEndOrder": return orderStep(p, 6, 7, "已确认结算");
		case "app/pme/rundEndOrder": return orderStep(p, 6, 8, "退款申请已提交");
		case "app/pme/getMyBank": {
			JsonObject b = bank(p.get("userId"));
			return b == null ? fail("请先登录") : ok(null, view(b, "id", "balance", "fixMoney"));
		}
		case "app/pme/getMyBankLog": return moneyLogs(p);
		// 需求
		case "app/pme/getMyNeed": return myNeeds(p);
		case "app/pme/editNeed": return editNeed(p);
		case "app/pme/getMyNeedScheme": return schemes(p);
		case "app/pme/getMyNeedConnLog": return connLog(p);
		default: return null;
		}
	}

	// ---- 用户 ----

	private Object login(Map<String, String> p) {
		JsonObject u = first(where("users", "phone", p.get("phone")));
		if (u == null) return fail("该手机号未注册");
		if (!str(u, "password").equals(p.get("password"))) return fail("密码错误");
		loggedIn.add(str(u, "phone"));
		return ok("登录成功", loginView(u));
	}

	private Object registerCode(Map<String, String> p) {
		String phone = p.get("phone"), type = p.get("type");
		if (empty(phone) || !phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
		boolean known = first(where("users", "phone", phone)) != null;
		if ("1".equals(type) && known) return fail("该手机号已注册");
		if ("2".equals(type) && !known) return fail("该手机号未注册");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "/" + type, code);
		System.out.println("SMS " + phone + " " + code);
		return ok("验证码已发送", new JsonPrimitive(60));
	}

	private Object checkCode(Map<String, String> p) {
		String key = p.get("phone") + "/" + p.get("type"), code = codes.get(key);
		if (code == null || !code.equals(p.get("code"))) return fail("验证码错误");
		codes.remove(key);
		verified.add(key);
		return ok("验证成功", null);
	}

	private Object register(Map<String, String> p) {
		String phone = p.get("phone");
		if (first(where("users", "phone", phone)) != null) return fail("该手机号已注册");
		if (empty(p.get("password"))) return fail("请输入密码");
		if (!verified.remove(phone + "/1")) return fail("请先验证手机号");
		JsonObject u = new JsonObject();
		u.addProperty("userId", id("u"));
		u.addProperty("phone", phone);
		u.addProperty("password", p.get("password"));
		u.addProperty("userName", phone);
		u.addProperty("icon", base + "img/avatar.png");
		u.add("roleMap", new JsonObject());
		col("users").add(u);
		return ok("注册成功", loginView(u));
	}

	private Object updatePwd(Map<String, String> p) {
		String phone = p.get("phone");
		JsonObject u = first(where("users", "phone", phone));
		if (u == null) return fail("该手机号未注册");
		if (empty(p.get("password"))) return fail("请输入密码");
		if (!verified.remove(phone + "/2") && !loggedIn.contains(phone)) return fail("请先验证手机号");
		u.addProperty("password", p.get("password"));
		return ok("密码修改成功", null);
	}

	private Object updateName(Map<String, String> p) {
		JsonObject u = user(p.get("userId"));
		if (u == null) return fail("请先登录");
		if (empty(p.get("nickname"))) return fail("请输入昵称");
		u.addProperty("userName", p.get("nickname"));
		return ok("修改成功", null);
	}

	private Object updatePhoto(Map<String, String> p, Map<String, byte[]> files, Map<String, String> names) {
		JsonObject u = user(p.get("userId"));
		if (u == null || !files.containsKey("file")) return fail("上传失败");
		String url = save(files.get("file"), names.get("file"));
		u.addProperty("icon", url);
		return ok("头像修改成功", new JsonPrimitive(url));
	}

	private JsonObject loginView(JsonObject u) {
		JsonObject v = view(u, "userId", "userName", "icon", "roleMap");
		v.add("login", u.get("phone"));
		String type = String.join("", new TreeSet<>(u.getAsJsonObject("roleMap").keySet()));
		v.addProperty("userType", type.isEmpty() ? "0" : type);
		return v;
	}

	private Object update(Map<String, String> p) {
		JsonObject a = db.getAsJsonObject("appVersion"), v = new JsonObject();
		boolean current = num(p.get("version"), 0) >= a.get("versionCode").getAsInt();
		v.addProperty("state", current ? 0 : a.get("state").getAsInt());
		v.addProperty("content", current ? "已是最新版本" : str(a, "content"));
		v.addProperty("url", current ? "" : str(a, "url"));
		return ok(null, v);
	}

	// ---- 装修圈 ----

	private Object tips(Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonObject c : list("classes"))
			if (c.getAsJsonArray("roles").contains(new JsonPrimitive(num(p.get("role"), 0))))
				out.add(view(c, "id", "name", "icon"));
		return ok(null, out);
	}

	private Object articles(Map<String, String> p) {
		JsonArray out = new JsonArray();
		String cls = p.get("articleClass"), uid = p.get("userId");
		for (JsonObject a : list("articles")) {
			// userId ("my dynamics"): the articles of that user and of his talent roles; "" matches none
			JsonObject t = find("talents", str(a, "author"));
			if ((empty(cls) || a.getAsJsonArray("articleClass").contains(new JsonPrimitive(cls)))
					&& (uid == null || uid.equals(t == null ? str(a, "author") : str(t, "uid"))))
				out.add(article(a, false));
		}
		return page(out, p);
	}

	private Object article(Map<String, String> p) {
		JsonObject a = find("articles", p.get("id"));
		return a == null ? fail("文章不存在") : ok(null, article(a, true));
	}

	private JsonObject article(JsonObject a, boolean full) {
		JsonObject v = view(a, "id", "userType", "mainTitle", "articleIcon", "viewCount", "discussCount", "createTime");
		JsonObject t = find("talents", str(a, "author")), u = t != null ? null : user(str(a, "author"));
		v.addProperty("realName", t != null ? str(t, "realName") : u != null ? str(u, "userName") : "匿名");
		v.addProperty("userIcon", t != null ? str(t, "icon") : u != null ? str(u, "icon") : "");
		String text = str(a, "content");
		v.addProperty("content", full ? text : empty(str(a, "subTitle")) ? text.replaceAll("<[^>]*>", "") : str(a, "subTitle"));
		JsonArray labels = new JsonArray();
		for (JsonElement c : a.getAsJsonArray("articleClass")) {
			JsonObject cls = find("classes", c.getAsString());
			if (cls != null) labels.add(view(cls, "id", "name", "icon"));
		}
		v.add("lable", labels);
		return v;
	}

	private Object addArticle(Map<String, String> p, Map<String, byte[]> files, Map<String, String> names) {
		if (empty(p.get("belongUser"))) return fail("请先登录");
		if (empty(p.get("mainTitle")) || empty(p.get("articleClass"))) return fail("请填写标题并选择标签");
		JsonObject a = new JsonObject();
		a.addProperty("id", id("r"));
		a.addProperty("author", p.get("belongUser"));
		a.addProperty("userType", num(p.get("userType"), 0));
		a.addProperty("mainTitle", p.get("mainTitle"));
		a.addProperty("subTitle", str(p, "subTitle"));
		a.addProperty("content", str(p, "content"));
		a.addProperty("articleIcon", files.containsKey("file") ? save(files.get("file"), names.get("file")) : "");
		JsonArray cls = new JsonArray();
		for (String c : p.get("articleClass").split(","))
			if (!c.trim().isEmpty()) cls.add(c.trim());
		a.add("articleClass", cls);
		a.addProperty("viewCount", 0);
		a.addProperty("discussCount", 0);
		a.addProperty("createTime", now());
		col("articles").add(a);
		move(a, "articles");
		return ok("发布成功", null);
	}

	private Object comments(Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonObject c : where("comments", "evaId", p.get("evaId"))) {
			JsonObject v = view(c, "content", "createTime"), u = user(str(c, "uid"));
			v.addProperty("userName", u == null ? "" : str(u, "userName"));
			v.addProperty("userIcon", u == null ? "" : str(u, "icon"));
			out.add(v);
		}
		return page(out, p);
	}

	private Object addComment(Map<String, String> p) {
		JsonObject a = find("articles", p.get("evaId"));
		if (user(p.get("userId")) == null) return fail("请先登录");
		if (a == null) return fail("文章不存在");
		if (empty(p.get("content"))) return fail("请输入评论内容");
		JsonObject c = new JsonObject();
		c.addProperty("id", id("e"));
		c.addProperty("evaId", p.get("evaId"));
		c.addProperty("uid", p.get("userId"));
		c.addProperty("content", p.get("content"));
		c.addProperty("createTime", now());
		col("comments").add(c);
		move(c, "comments");
		a.addProperty("discussCount", a.get("discussCount").getAsInt() + 1);
		return ok("评论成功", null);
	}

	private Object attention(Map<String, String> p) {
		if ("9".equals(p.get("attentionType"))) {
			JsonObject a = find("articles", p.get("attentionId"));
			if (a == null) return fail("文章不存在");
			a.addProperty("viewCount", a.get("viewCount").getAsInt() + 1);
			return ok("", null);
		}
		JsonObject t = find("talents", p.get("attentionId"));
		if (user(p.get("userId")) == null) return fail("请先登录");
		if (t == null) return fail("人才不存在");
		JsonArray fans = t.getAsJsonArray("fans");
		JsonPrimitive me = new JsonPrimitive(p.get("userId"));
		boolean on = !fans.remove(me);
		if (on) fans.add(me);
		return ok(on ? "关注成功" : "已取消关注", null);
	}

	// ---- 首页、人才 ----

	private Object banner(JsonObject b) {
		return b == null ? fail("内容不存在") : ok(null, view(b, "id", "img", "title", "connObj"));
	}

	private Object designDetail(Map<String, String> p) {
		JsonObject w = find("works", p.get("id"));
		if (w == null) return fail("作品不存在");
		JsonArray out = new JsonArray();
		for (JsonElement i : w.getAsJsonArray("images")) {
			JsonObject o = new JsonObject();
			o.add("img", i);
			out.add(o);
		}
		return ok(null, out);
	}

	private Object talents(Map<String, String> p) {
		int role = num(p.get("talentsType"), 1), pos = num(p.get("positionType"), 0);
		String key = p.get("seachKey");
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject t : where("talents", "role", String.valueOf(role)))
			if ((pos != 1 || t.get("recommend").getAsBoolean()) && (pos != 2 || t.get("free").getAsBoolean())
					&& (empty(key) || str(t, "realName").contains(key) || str(t, "good").contains(key)))
				all.add(t);
		if (pos == 3) all.sort((a, b) -> b.getAsJsonArray("fans").size() - a.getAsJsonArray("fans").size());
		JsonArray out = new JsonArray();
		for (JsonObject t : all)
			out.add(talent(t, null));
		JsonObject env = page(out, p);
		env.addProperty("mark", pos);
		return env;
	}

	private Object talentInfo(Map<String, String> p) {
		JsonObject t = find("talents", p.get("id"));
		return t == null ? fail("人才不存在") : ok(null, talent(t, p.get("userId")));
	}

	private JsonObject talent(JsonObject t, String userId) {
		JsonObject v = t.deepCopy();
		for (String k : new String[] { "uid", "role", "recommend", "free", "fans" })
			v.remove(k);
		JsonArray fans = t.getAsJsonArray("fans");
		int role = t.get("role").getAsInt();
		v.addProperty("workCount", role == 1 ? where("works", "talentId", str(t, "id")).size()
				: where("houses", slot(role), str(t, "id")).size());
		v.addProperty("attentionCount", fans.size());
		v.addProperty("isAttention", userId != null && fans.contains(new JsonPrimitive(userId)) ? 1 : 0);
		return v;
	}

	private Object found(Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonObject n : needs())
			if (str(n, "needType").equals(p.get("talentsType")) && n.get("fromType").getAsInt() == 1 && n.get("state").getAsInt() == 1) {
				JsonObject v = view(n, "id", "userName", "phone", "areaStr", "note", "createTime"), u = user(str(n, "uid"));
				v.addProperty("icon", u == null ? "" : str(u, "icon"));
				v.addProperty("connCount", where("conns", "needId", str(n, "id")).size());
				out.add(v);
			}
		return page(out, p);
	}

	private Object publish(Map<String, String> p) {
		if (empty(p.get("name")) || empty(p.get("phone"))) return fail("请填写姓名和电话");
		String area = areaStr(col("areas"), p.get("areaId"));
		if (area == null) return fail("请选择地区");
		JsonObject n = new JsonObject();
		n.addProperty("id", id("n"));
		n.addProperty("uid", str(p, "userId"));
		n.addProperty("userName", p.get("name"));
		n.addProperty("phone", p.get("phone"));
		n.addProperty("areaId", p.get("areaId"));
		n.addProperty("areaStr", area);
		n.addProperty("note", str(p, "note"));
		n.addProperty("needType", num(p.get("needType"), 1));
		n.addProperty("fromType", num(p.get("fromType"), 1));
		n.addProperty("talentsId", p.get("talentsId"));
		n.addProperty("state", 1);
		n.addProperty("createTime", now());
		n.addProperty("sort", next++);
		col("needs").add(n);
		return ok(num(p.get("fromType"), 1) == 2 ? "预约成功" : "发布成功", null);
	}

	private Object addTrust(Map<String, String> p) {
		if (empty(p.get("name")) || empty(p.get("phone"))) return fail("请填写姓名和电话");
		if (areaStr(col("areas"), p.get("areaId")) == null) return fail("请选择地区");
		JsonObject t = view(toJson(p), "name", "phone", "userId", "areaId");
		t.addProperty("createTime", now());
		col("trusts").add(t);
		return ok("托管申请已提交", null);
	}

	private Object uploadHouse(Map<String, String> p) {
		JsonObject h = find("houses", p.get("id"));
		int role = num(p.get("talentsType"), 2);
		if (h == null) return fail("请选择房屋");
		if (empty(p.get("talentsId"))) {
			JsonObject r = view(toJson(p), "id", "talentsType");
			r.addProperty("createTime", now());
			col("houseRequests").add(r);
			return ok("已提交，平台将为您安排", null);
		}
		JsonObject t = find("talents", p.get("talentsId"));
		if (t == null || t.get("role").getAsInt() != role || role < 1 || role > 3) return fail("人才不存在");
		h.addProperty(slot(role), str(t, "id"));
		return ok("已提交托管", null);
	}

	private Object addNeedConn(Map<String, String> p) {
		if (find("talents", p.get("talentsId")) == null || find("needs", p.get("needId")) == null) return fail("记录失败");
		JsonObject c = view(toJson(p), "needId", "talentsId");
		c.add("talentId", c.remove("talentsId"));
		c.addProperty("createTime", now());
		col("conns").add(c);
		move(c, "conns");
		return ok("已记录", null);
	}

	private Object addGoodsOrder(Map<String, String> p) {
		JsonObject g = find("goods", p.get("id"));
		int count = num(p.get("count"), 0);
		if (g == null) return fail("商品不存在");
		if (count < 1) return fail("请选择数量");
		JsonObject o = new JsonObject();
		o.addProperty("id", id("go"));
		o.addProperty("goodsId", str(g, "id"));
		o.addProperty("count", count);
		o.addProperty("createTime", now());
		col("goodsOrders").add(o);
		return ok("下单成功：" + str(g, "name") + " ×" + count, null);
	}

	// ---- 房子 ----

	private Object houses(Map<String, String> p) {
		int role = num(p.get("talentsType"), 0);
		String userId = p.get("userId"), talent = "1".equals(p.get("fromType")) ? userId : roleId(userId, role);
		JsonArray out = new JsonArray();
		for (JsonObject h : list("houses"))
			if (role == 0 ? str(h, "owner").equals(userId) : talent != null && talent.equals(str(h, slot(role))))
				out.add(house(h));
		return page(out, p);
	}

	private JsonObject house(JsonObject h) {
		JsonObject v = h.deepCopy();
		v.remove("owner");
		v.remove("stages");
		for (int role = 1; role <= 3; role++) {
			JsonObject t = find("talents", str(h, slot(role)));
			v.add(slot(role), t == null ? JsonNull.INSTANCE : view(t, "id", "realName", "icon", "phone"));
		}
		JsonArray st = h.getAsJsonArray("stages");
		int done = 0;
		while (done < st.size() && state(st.get(done)) == 5)
			done++;
		v.addProperty("houseState", done == st.size() ? 4 : done == 0 ? 1 : done == 1 && state(st.get(1)) == 0 ? 2 : 3);
		return v;
	}

	private Object flows(Map<String, String> p) {
		JsonObject h = find("houses", p.get("id"));
		if (h == null) return fail("房屋不存在");
		JsonArray out = new JsonArray(), st = h.getAsJsonArray("stages");
		for (int i = 0; i < st.size(); i++) {
			JsonObject f = st.get(i).getAsJsonObject(), v = view(f, "id", "name", "state");
			v.addProperty("isLast", i == st.size() - 1 ? 1 : 0);
			JsonArray logs = new JsonArray();
			for (JsonElement l : f.getAsJsonArray("logs"))
				logs.add(view(l.getAsJsonObject(), "id", "userType", "mainTitle", "createTime"));
			v.add("flowBean", logs);
			out.add(v);
		}
		return ok(null, out);
	}

	private Object flowLog(Map<String, String> p) {
		for (JsonObject h : list("houses"))
			for (JsonElement f : h.getAsJsonArray("stages"))
				for (JsonElement l : f.getAsJsonObject().getAsJsonArray("logs"))
					if (str(l.getAsJsonObject(), "id").equals(p.get("id"))) return ok(null, l);
		return fail("日志不存在");
	}

	/** kind 0 owner confirms/pays (2→3, last 3→5), 1 quality check applied (3→4), 2 manager applies (4→5). */
	private Object stageStep(Map<String, String> p, int kind) {
		JsonArray st = stagesOf(p.get("id"));
		if (st == null) return fail("阶段不存在");
		int i = indexOf(st, p.get("id")), s = state(st.get(i));
		boolean last = i == st.size() - 1;
		int to = kind == 0 ? (s == 2 ? 3 : s == 3 && last ? 5 : -1) : kind == 1 ? (s == 3 ? 4 : -1) : (s == 4 ? 5 : -1);
		if (to < 0) return fail("当前阶段不能进行此操作");
		st.get(i).getAsJsonObject().addProperty("state", to);
		if (to == 5 && !last && state(st.get(i + 1)) == 0) st.get(i + 1).getAsJsonObject().addProperty("state", 1);
		if (to == 5 && last)
			for (JsonObject h : list("houses"))
				if (h.getAsJsonArray("stages") == st) h.addProperty("endTime", now());
		return ok(kind == 0 ? (to == 5 ? "已确认完工" : "已确认") : kind == 1 ? "已申请质检" : "已申请验收", null);
	}

	private Object addFlowLog(Map<String, String> p) {
		JsonArray st = stagesOf(p.get("flowId"));
		if (st == null) return fail("阶段不存在");
		if (empty(p.get("mainTitle"))) return fail("请填写标题");
		JsonObject f = st.get(indexOf(st, p.get("flowId"))).getAsJsonObject(), l = new JsonObject();
		l.addProperty("id", id("l"));
		l.addProperty("userType", num(p.get("userType"), 0));
		l.addProperty("mainTitle", p.get("mainTitle"));
		l.addProperty("content", str(p, "content"));
		l.addProperty("createTime", now());
		f.getAsJsonArray("logs").add(l);
		// A staff member's log reports the stage's work done: it now waits for the owner.
		if (num(p.get("userType"), 0) > 0 && state(f) == 1) f.addProperty("state", 2);
		return ok("发布成功", null);
	}

	// ---- 订单、资金 ----

	private static final String[] TYPES = { "", "验房", "设计", "施工", "质检" };

	private Object orders(Map<String, String> p) {
		JsonArray out = new JsonArray();
		// A cancelled order leaves the lists.
		for (JsonObject o : where("orders", "uid", p.get("userId")))
			if (str(o, "type").equals(p.get("orderType")) && o.get("orderState").getAsInt() != 3) out.add(orderView(o));
		return page(out, p);
	}

	private JsonObject orderView(JsonObject o) {
		JsonObject v = view(o, "id", "type", "money", "description", "houseAddress", "createTime", "orderState");
		int s = o.get("orderState").getAsInt();
		v.addProperty("talentsName", str(find("talents", str(o, "talentId")), "realName"));
		v.addProperty("orderStateStr", s == 1 ? "待支付" : s == 3 ? "已取消" : s == 5 ? "服务中"
				: s == 6 ? (o.get("type").getAsInt() == 1 ? "已完成" : "待结算") : s == 7 ? "已完成" : s == 8 ? "退款中" : "");
		return v;
	}

	private Object orderInfo(Map<String, String> p) {
		JsonObject o = find("orders", p.get("id"));
		if (o == null) return fail("订单不存在");
		int s = o.get("orderState").getAsInt();
		JsonObject v = new JsonObject();
		JsonObject order = orderView(o);
		for (String k : new String[] { "sjt", "sgt", "xgt" })
			if (o.has(k)) order.add(k, o.get(k));
		v.add("order", order);
		v.addProperty("content", "<p>订单号：" + str(o, "id") + "</p><p>" + str(o, "description") + "</p>"
				+ (empty(str(o, "reason")) ? "" : "<p>退款原因：" + str(o, "reason") + "</p>"));
		JsonArray flow = new JsonArray();
		flow.add(step("提交订单", "", str(o, "createTime"), true));
		flow.add(step("支付费用", str(o, "money"), str(o, "payTime"), s >= 5));
		flow.add(step("完成" + TYPES[o.get("type").getAsInt()], "", str(o, "doneTime"), s >= 6));
		flow.add(step("确认结算", "", str(o, "endTime"), s == 7));
		v.add("Flow", flow);
		return ok(null, v);
	}

	private static JsonObject step(String title, String money, String time, boolean done) {
		JsonObject f = new JsonObject();
		f.addProperty("title", title);
		f.addProperty("money", money);
		f.addProperty("createTime", done ? time : "");
		f.addProperty("state", done ? 1 : 0);
		return f;
	}

	private JsonObject newOrder(String uid, String talentId, int type, String money, String description, String address) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id("o"));
		o.addProperty("uid", uid);
		o.addProperty("talentId", talentId);
		o.addProperty("type", type);
		o.addProperty("money", money);
		o.addProperty("description", description);
		o.addProperty("houseAddress", address);
		o.addProperty("createTime", now());
		o.addProperty("orderState", 1);
		col("orders").add(o);
		move(o, "orders");
		return o;
	}

	private Object addMeasureOrder(Map<String, String> p) {
		if (user(p.get("userId")) == null) return fail("请先登录");
		if (find("talents", p.get("talentsId")) == null) return fail("人才不存在");
		if (empty(p.get("userName")) || empty(p.get("phone")) || empty(p.get("address"))) return fail("请填写姓名、电话和地址");
		String area = areaStr(col("areas"), p.get("areaId"));
		if (area == null) return fail("请选择地区");
		JsonObject o = newOrder(p.get("userId"), p.get("talentsId"), 1, str(db, "measureFee"),
				"预约量房：" + p.get("userName") + " " + p.get("phone"), area + " " + p.get("address"));
		return ok(null, payInfo(o));
	}

	private Object addSchemeOrder(Map<String, String> p) {
		JsonObject s = find("schemes", p.get("id"));
		if (s == null) return fail("方案不存在");
		JsonObject o = find("orders", str(s, "orderId"));
		if (o != null && o.get("orderState").getAsInt() == 1) return ok(null, payInfo(o));
		JsonObject n = find("needs", str(s, "needId"));
		if (n == null) return fail("需求不存在");
		o = newOrder(str(n, "uid"), str(s, "talentId"), n.get("needType").getAsInt() + 1, str(s, "price"),
				"需求方案：" + str(n, "note"), str(n, "areaStr"));
		o.addProperty("schemeId", str(s, "id"));
		s.addProperty("orderId", str(o, "id"));
		s.addProperty("state", 1);
		return ok(null, payInfo(o));
	}

	private Object payOrder(Map<String, String> p) {
		JsonObject o = find("orders", p.get("id"));
		if (o == null) return fail("订单不存在");
		if (o.get("orderState").getAsInt() != 1) return fail("订单无需支付");
		return ok(null, payInfo(o));
	}

	private JsonObject payInfo(JsonObject o) {
		String payNo = "P" + str(o, "id");
		JsonObject v = new JsonObject(), wx = new JsonObject(), ali = new JsonObject();
		v.addProperty("payTitle", TYPES[o.get("type").getAsInt()] + "-" + str(find("talents", str(o, "talentId")), "realName"));
		v.addProperty("payNo", payNo);
		v.addProperty("totalPrice", Double.parseDouble(str(o, "money")));
		String[] k = { "appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign" };
		// The WeChat Pay fields here are fixed texts, the prepay id is only the pay number, and
		// WeChat Pay is never called, so the sign cannot verify and the WeChat client will not
		// carry out a payment. The Alipay orderInfo built below holds only the trade number and
		// fee, with no app id or signature, both of which the Alipay SDK requires.
		String[] val = { "standin-app", "standin-partner", payNo, "Sign=WXPay", Integer.toHexString(random.nextInt()),
				String.valueOf(System.currentTimeMillis() / 1000), "standin" };
		for (int i = 0; i < k.length; i++)
			wx.addProperty(k[i], val[i]);
		ali.addProperty("orderInfo", "out_trade_no=" + payNo + "&total_fee=" + str(o, "money"));
		v.add("weixinpayConfig", wx);
		v.add("alipayConfig", ali);
		return v;
	}

	private Object orderStep(Map<String, String> p, int from, int to, String msg) {
		JsonObject o = find("orders", p.get("id"));
		if (o == null) return fail("订单不存在");
		int s = o.get("orderState").getAsInt(), type = o.get("type").getAsInt();
		if (s != from || (to == 7 || to == 8) && type == 1) return fail("当前订单状态不能进行此操作");
		if (to == 8 && empty(p.get("reason"))) return fail("请填写退款说明");
		o.addProperty("orderState", to);
		if (to == 8) o.addProperty("reason", p.get("reason"));
		if (to == 6) o.addProperty("doneTime", now());
		if (to == 7) o.addProperty("endTime", now());
		if (to == 3) {
			JsonObject sc = find("schemes", str(o, "schemeId"));
			if (sc != null) sc.addProperty("state", 0);
			if (sc != null) sc.remove("orderId");
		}
		// An inspection order ends when confirmed, any other when settled: the held money goes on.
		if (to == 7 || to == 6 && type == 1) {
			JsonObject t = find("talents", str(o, "talentId"));
			money(str(o, "uid"), 2, -1, "结算给 " + str(t, "realName"), str(o, "money"));
			if (t != null && !empty(str(t, "uid"))) money(str(t, "uid"), 1, 1, "订单收入：" + TYPES[type], str(o, "money"));
		}
		return ok(msg, null);
	}

	private JsonObject bank(String userId) {
		if (user(userId) == null) return null;
		JsonObject b = first(where("banks", "uid", userId));
		if (b == null) {
			b = new JsonObject();
			b.addProperty("id", id("b"));
			b.addProperty("uid", userId);
			b.addProperty("balance", 0.0);
			b.addProperty("fixMoney", 0.0);
			col("banks").add(b);
		}
		return b;
	}

	/** bankType 1 balance, 2 decoration fund; type 1 in, -1 out. */
	private void money(String userId, int bankType, int type, String note, String amount) {
		JsonObject b = bank(userId);
		if (b == null) return;
		String key = bankType == 1 ? "balance" : "fixMoney";
		double m = Double.parseDouble(amount);
		b.addProperty(key, b.get(key).getAsDouble() + type * m);
		JsonObject l = new JsonObject();
		l.addProperty("bank", str(b, "id"));
		l.addProperty("bankType", bankType);
		l.addProperty("type", type);
		l.addProperty("note", note);
		l.addProperty("money", String.format("%.2f", m));
		l.addProperty("createTime", now());
		col("moneyLogs").add(l);
		move(l, "moneyLogs");
	}

	private Object moneyLogs(Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonObject l : where("moneyLogs", "bank", p.get("id")))
			if (str(l, "bankType").equals(p.get("bankType"))) out.add(view(l, "type", "note", "money", "createTime"));
		return page(out, p);
	}

	// ---- 需求 ----

	private List<JsonObject> needs() {
		List<JsonObject> all = list("needs");
		all.sort((a, b) -> Integer.compare(b.get("sort").getAsInt(), a.get("sort").getAsInt()));
		return all;
	}

	private Object myNeeds(Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonObject n : needs())
			if (str(n, "uid").equals(p.get("userId")) && str(n, "needType").equals(p.get("needType")))
				out.add(view(n, "id", "userName", "phone", "areaStr", "note", "createTime", "fromType", "state"));
		return page(out, p);
	}

	private Object editNeed(Map<String, String> p) {
		JsonObject n = find("needs", p.get("id"));
		if (n == null) return fail("需求不存在");
		switch (num(p.get("type"), 0)) {
		case 1: n.addProperty("state", 2); return ok("已关闭", null);
		case 2: col("needs").remove(n); return ok("已删除", null);
		case 3: n.addProperty("sort", next++); return ok("已置顶", null);
		default: return fail("操作无效");
		}
	}

	private Object schemes(Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonObject s : where("schemes", "needId", p.get("id"))) {
			JsonObject v = view(s, "id", "price", "content", "state"), t = find("talents", str(s, "talentId"));
			v.addProperty("userName", str(t, "realName"));
			v.addProperty("userIcon", str(t, "icon"));
			v.addProperty("phone", str(t, "phone"));
			out.add(v);
		}
		return page(out, p);
	}

	private Object connLog(Map<String, String> p) {
		JsonArray out = new JsonArray();
		for (JsonObject c : where("conns", "needId", p.get("id"))) {
			JsonObject t = find("talents", str(c, "talentId")), v = new JsonObject();
			v.addProperty("userName", str(t, "realName"));
			v.addProperty("phone", str(t, "phone"));
			v.addProperty("icon", str(t, "icon"));
			out.add(v);
		}
		return page(out, p);
	}

	// ---- helpers ----

	private static JsonObject ok(String msg, JsonElement data) {
		JsonObject e = new JsonObject();
		e.addProperty("success", 1);
		e.addProperty("msg", msg == null ? "" : msg);
		if (data != null && !data.isJsonNull()) e.add("data", data);
		e.addProperty("encrypt", false);
		e.addProperty("mark", 0);
		return e;
	}

	private static JsonObject fail(String msg) {
		JsonObject e = ok(msg, null);
		e.addProperty("success", 0);
		return e;
	}

	/** One page of rows: page is 1-based, rows defaults to 12, allPages = ceil(total / rows). */
	private static JsonObject page(JsonArray all, Map<String, String> p) {
		int rows = Math.max(1, num(p.get("rows"), 12)), from = (Math.max(1, num(p.get("page"), 1)) - 1) * rows;
		JsonArray results = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + rows); i++)
			results.add(all.get(i));
		JsonObject page = new JsonObject();
		page.add("results", results);
		page.addProperty("allPages", (all.size() + rows - 1) / rows);
		return ok(null, page);
	}

	private JsonArray col(String name) {
		return db.getAsJsonArray(name);
	}

	private List<JsonObject> list(String name) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : col(name))
			out.add(e.getAsJsonObject());
		return out;
	}

	/** Rows whose field equals the value (compared as text). */
	private List<JsonObject> where(String name, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : list(name))
			if (value != null && value.equals(str(o, field))) out.add(o);
		return out;
	}

	private JsonObject find(String name, String id) {
		return first(where(name, "id", id));
	}

	private JsonObject user(String userId) {
		return first(where("users", "userId", userId));
	}

	private String roleId(String userId, int role) {
		JsonObject u = user(userId);
		return u == null ? null : str(u.getAsJsonObject("roleMap"), String.valueOf(role));
	}

	private static String slot(int role) {
		return role == 1 ? "desgin" : role == 2 ? "project" : "quality";
	}

	private JsonArray stagesOf(String flowId) {
		for (JsonObject h : list("houses"))
			if (indexOf(h.getAsJsonArray("stages"), flowId) >= 0) return h.getAsJsonArray("stages");
		return null;
	}

	private static int indexOf(JsonArray a, String id) {
		for (int i = 0; i < a.size(); i++)
			if (str(a.get(i).getAsJsonObject(), "id").equals(id)) return i;
		return -1;
	}

	private static int state(JsonElement f) {
		return f.getAsJsonObject().get("state").getAsInt();
	}

	/** The "province city district" text of an area id, or null when the id is unknown. */
	private static String areaStr(JsonArray level, String id) {
		for (JsonElement e : level) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "id").equals(id)) return str(a, "name");
			String below = areaStr(a.getAsJsonArray("areaChildEntities"), id);
			if (below != null) return str(a, "name") + " " + below;
		}
		return null;
	}

	/** Moves the just-added last row to the front, so lists read newest first. */
	private void move(JsonObject o, String name) {
		JsonArray a = col(name);
		a.remove(a.size() - 1);
		JsonArray moved = new JsonArray();
		moved.add(o);
		moved.addAll(a);
		db.add(name, moved);
	}

	private static JsonObject first(List<JsonObject> l) {
		return l.isEmpty() ? null : l.get(0);
	}

	private static JsonObject view(JsonObject o, String... keys) {
		JsonObject v = new JsonObject();
		for (String k : keys)
			if (o.has(k)) v.add(k, o.get(k));
		return v;
	}

	private static JsonArray views(List<JsonObject> l, String... keys) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l)
			a.add(view(o, keys));
		return a;
	}

	private static JsonObject toJson(Map<String, String> p) {
		JsonObject o = new JsonObject();
		p.forEach(o::addProperty);
		return o;
	}

	private static String str(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
	}

	private static String str(Map<String, String> p, String k) {
		return p.get(k) == null ? "" : p.get(k);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int num(String s, int def) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private String id(String prefix) {
		return prefix + next++;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String save(byte[] bytes, String fileName) {
		String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
		String name = id("up") + ext.toLowerCase();
		uploads.put(name, bytes);
		return base + "upload/" + name;
	}
}
