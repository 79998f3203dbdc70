package com.zenbenor.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.zenbenor.stub.backend.Db.d;
import static com.zenbenor.stub.backend.Db.i;
import static com.zenbenor.stub.backend.Db.s;

/** The backend methods the app calls, over the tables of Db. */
final class Api {
    /** A request: its parameters, its user (from the token) and any uploaded files. */
    static final class Req {
        final JsonObject p;
        final String token;
        final List<byte[]> files = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();
        JsonObject user;
        int code = 200;
        String message = "ok";

        Req(JsonObject p, String token) {
            this.p = p;
            this.token = token;
        }

        String s(String k) {
            return Db.s(p, k);
        }

        int i(String k) {
            return Db.i(p, k);
        }

        int uid() {
            return user == null ? 0 : Db.i(user, "Id");
        }

        JsonObject me() throws Fail {
            if (user == null) throw new Fail(403, "请先登录");
            return user;
        }

        /** Page of rows by PageIndex (from 1) and PageSize. */
        JsonArray page(List<JsonObject> rows) {
            int size = i("PageSize") > 0 ? i("PageSize") : 20;
            int from = (Math.max(1, i("PageIndex")) - 1) * size;
            return arr(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
        }
    }

    static final class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Method {
        JsonArray run(Req r) throws Fail;
    }

    final Db db;
    private final Map<String, Method> methods = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Api(Db db) {
        this.db = db;
        app();
        cities();
        imChat();
        social();
        companies();
        user();
        videos();
        cases();
        news();
    }

    String call(String name, Req r) {
        JsonObject env = new JsonObject();
        JsonArray data = new JsonArray();
        Method m = methods.get(name);
        synchronized (db) {
            Integer uid = r.token == null ? null : db.tokens.get(r.token);
            r.user = uid == null ? null : db.user(uid);
            try {
                if (m == null) throw new Fail(404, "接口不存在: " + name);
                data = m.run(r);
                env.addProperty("success", true);
                env.addProperty("code", r.code);
                env.addProperty("message", r.message);
            } catch (Fail f) {
                env.addProperty("success", false);
                env.addProperty("code", f.code);
                env.addProperty("message", f.getMessage());
            }
        }
        env.add("data", data);
        return new GsonBuilder().disableHtmlEscaping().create().toJson(env);
    }

    private void on(String name, Method m) {
        methods.put(name, m);
    }

    static JsonArray arr(List<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static JsonArray one(JsonElement row) {
        JsonArray a = new JsonArray();
        a.add(row);
        return a;
    }

    private static <T> List<T> sorted(List<T> rows, Comparator<T> order) {
        List<T> copy = new ArrayList<>(rows);
        copy.sort(order);
        return copy;
    }

    private static Comparator<JsonObject> newest(String key) {
        return Comparator.comparing((JsonObject o) -> s(o, key).replace('T', ' ')).reversed();
    }

    private static Predicate<JsonObject> eq(String key, Object value) {
        return o -> String.valueOf(value).equals(s(o, key));
    }

    private static boolean contains(JsonObject o, String key, String text) {
        return text.isEmpty() || s(o, key).contains(text);
    }

    private List<JsonObject> rows(List<JsonObject> src, java.util.function.Function<JsonObject, JsonObject> view) {
        return src.stream().map(view).collect(Collectors.toList());
    }

    private JsonArray dict(String table) {
        return arr(db.t(table));
    }

    private JsonObject need(String table, String key, Object id, String what) throws Fail {
        JsonObject row = db.find(table, key, id);
        if (row == null) throw new Fail(404, what + "不存在");
        return row;
    }

    private String phoneError(String phone) {
        return phone.matches("1\\d{10}") ? null : "请输入正确的手机号";
    }

    // ---------------------------------------------------------------- App

    private void app() {
        on("App/SendCode", r -> {
            String phone = r.s("Mobile");
            if (phoneError(phone) != null) throw new Fail(400, phoneError(phone));
            String sms = String.format("%06d", random.nextInt(1_000_000));
            db.codes.put(phone, sms);
            // No text message is sent, unlike a real SMS gateway: the code is only printed to
            // standard output and kept in db.codes until checkCode matches it.
            System.out.println("SMS code for " + phone + ": " + sms);
            return new JsonArray();
        });
        on("App/GetToken", r -> {
            String phone = r.s("Mobile");
            checkCode(phone, r.s("PhoneVCode"));
            JsonObject u = db.find("users", "Mobile", phone);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("Mobile", phone);
                u.addProperty("NickName", "用户" + phone.substring(phone.length() - 4));
                u.addProperty("HeadImage", db.base + "img/avatar1.png");
                u.addProperty("Sex", 0);
                u.addProperty("AddTime", Db.now());
                db.insert("users", "Id", u);
                u.addProperty("ImId", "zb" + i(u, "Id"));
            }
            if (r.i("LoginType") == 4) {
                for (String k : new String[]{"OpenId", "NickName", "HeadImage", "Sex"}) {
                    if (!r.s(k).isEmpty()) u.addProperty(k, r.s(k));
                }
                u.addProperty("Sex", r.i("Sex"));
            }
            JsonObject t = new JsonObject();
            t.addProperty("token", newToken(u));
            return one(t);
        });
        on("App/LoginApp", r -> one(r.me()));
        on("App/AppUserBindWechat", r -> {
            JsonObject u = r.s("OpenId").isEmpty() ? null : db.find("users", "OpenId", r.s("OpenId"));
            JsonObject t = new JsonObject();
            t.addProperty("token", u == null ? "" : newToken(u));
            return one(t);
        });
        on("App/GetImUserSig", r -> {
            r.me();
            String id = r.s("userid").isEmpty() ? s(r.user, "ImId") : r.s("userid");
            JsonObject sig = new JsonObject();
            sig.addProperty("access_usersig", sign(id));
            sig.addProperty("expires_in", 604800);
            return one(sig);
        });
        on("App/GetAppVersion", r -> one(sorted(db.t("versions"),
                Comparator.comparingInt((JsonObject v) -> i(v, "VersionCode")).reversed()).get(0)));
        on("App/GetBannerList", r -> arr(sorted(db.where("banners",
                b -> i(b, "Location") == r.i("Location") && !"true".equals(s(b, "IsDeleted"))),
                Comparator.comparingInt(b -> i(b, "SortIndex")))));
        on("App/GetNewRecommendList", r -> {
            JsonArray page = r.page(feed(0));
            if (Math.max(1, r.i("PageIndex")) == 1) {
                JsonObject row = new JsonObject();
                row.addProperty("aType", 0);
                row.add("BannerList", arr(sorted(db.where("banners", b -> i(b, "Location") == 1),
                        Comparator.comparingInt(b -> i(b, "SortIndex")))));
                JsonArray withBanner = one(row);
                withBanner.addAll(page);
                return withBanner;
            }
            return page;
        });
        on("App/HomeSearchList", r -> r.page(feed(r.i("TypeId")).stream()
                .filter(o -> contains(o, "Title", r.s("Content")) || contains(o, "Keyword", r.s("Content")))
                .collect(Collectors.toList())));
    }

    private void checkCode(String phone, String typed) throws Fail {
        String sent = db.codes.get(phone);
        if (sent == null) throw new Fail(400, "请先获取验证码");
        if (!sent.equals(typed.trim())) throw new Fail(400, "验证码错误");
        db.codes.remove(phone);
    }

    private String newToken(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        db.tokens.put(token, i(u, "Id"));
        return token;
    }

    /** A signature for the IM stand-in: HMAC of the IM id with this server's key. */
    private String sign(String imId) {
        try {
            // Tencent IM's own UserSig signs the id together with the app id, issue time and
            // expiry under the app's secret key; this one covers the id alone, so the expires_in
            // reported by GetImUserSig is not bound into it.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(db.base.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(imId.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The mixed feed, newest first: videos (aType 1), cases (2), articles (3) and ad images (4); type 0 = all. */
    private List<JsonObject> feed(int type) {
        List<JsonObject> all = new ArrayList<>();
        if (type == 0 || type == 1) for (JsonObject v : db.t("videos")) {
            all.add(card(1, i(v, "ID"), s(v, "CoverImg"), s(v, "Name"), v, s(v, "AddTime")));
        }
        if (type == 0 || type == 2) for (JsonObject c : db.t("cases")) {
            all.add(card(2, i(c, "Alid"), s(c, "Minpic"), s(c, "Title"), c, s(c, "Aladdtime")));
        }
        if (type == 0 || type == 3) for (JsonObject n : db.t("news")) {
            all.add(card(3, i(n, "NewsId"), s(n, "CoverImg"), s(n, "NewsTitle"), n, s(n, "Newsaddtime")));
        }
        if (type == 0) for (JsonObject b : db.where("banners", b -> i(b, "Location") == 2)) {
            JsonObject ad = b.deepCopy();
            ad.addProperty("aType", 4);
            ad.addProperty("Time", s(b, "CreatedTime"));
            all.add(ad);
        }
        return sorted(all, newest("Time"));
    }

    private JsonObject card(int type, int id, String img, String title, JsonObject src, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("aType", type);
        o.addProperty("Id", id);
        o.addProperty("ImgUrl", img);
        o.addProperty("Title", title);
        o.addProperty("hstype", type == 1 ? i(src, "hstype") : 0);
        o.addProperty("Author", s(src, "Author"));
        o.addProperty("AuthorImg", s(src, "AuthorImg"));
        o.addProperty("EasyLike", i(src, "EasyLike"));
        o.addProperty("Keyword", s(src, "Keyword"));
        o.addProperty("Time", time);
        return o;
    }

    // ---------------------------------------------------------------- Citytbl

    private void cities() {
        on("Citytbl/GetLocation", r -> {
            String name = r.s("City").replaceAll("市$", "");
            JsonObject city = name.isEmpty() ? null : db.find("cities", "Cityname", name);
            return city == null ? new JsonArray() : one(city);
        });
        on("Citytbl/GetCityTbl", r -> arr(db.where("cities",
                c -> contains(c, "Cityname", r.s("CityName")) || s(c, "Pinyin").startsWith(r.s("CityName").toLowerCase()))));
        on("Citytbl/GetAreaTbl", r -> {
            JsonObject city = db.find("cities", "Cityname", r.s("CityName").replaceAll("市$", ""));
            return city == null ? new JsonArray() : arr(db.where("areas", eq("Cityid", s(city, "Cityid"))));
        });
    }

    // ---------------------------------------------------------------- ImChat

    private void imChat() {
        on("ImChat/ChatConsultation", r -> {
            r.me();
            JsonObject company = need("companies", "GsUserId", r.s("ImId"), "装修公司");
            JsonObject u = need("users", "Id", i(company, "GsUserId"), "客服账号");
            JsonObject o = new JsonObject();
            o.addProperty("ImId", s(u, "ImId"));
            return one(o);
        });
        on("ImChat/AddChatMessage", r -> {
            r.me();
            if (r.s("ChatMessage").isEmpty()) throw new Fail(400, "消息内容为空");
            JsonObject row = r.p.deepCopy();
            row.addProperty("SendUserId", r.uid());
            row.addProperty("AddTime", Db.now());
            db.insert("chats", "Id", row);
            return new JsonArray();
        });
        on("ImChat/GetGroupList", r -> arr(rows(db.t("groups"), g -> group(g, r.uid(), true))));
        on("ImChat/GetUserGroupList", r -> arr(rows(
                db.where("groups", g -> !joined(r.uid(), i(g, "Id"))), g -> group(g, r.uid(), true))));
        on("ImChat/AddGroup", r -> join(r, r.i("GroupId"), r.s("NickName")));
    }

    private boolean joined(int uid, int groupId) {
        return uid != 0 && !db.where("members", m -> i(m, "UserId") == uid && i(m, "GroupId") == groupId).isEmpty();
    }

    private JsonObject group(JsonObject g, int uid, boolean joinedAsBoolean) {
        JsonObject o = g.deepCopy();
        o.addProperty("MemberNum", db.where("members", eq("GroupId", i(g, "Id"))).size());
        if (joinedAsBoolean) o.addProperty("IsJoinGroup", joined(uid, i(g, "Id")));
        else o.addProperty("IsJoinGroup", joined(uid, i(g, "Id")) ? 1 : 0);
        return o;
    }

    private JsonArray join(Req r, int groupId, String nickName) throws Fail {
        JsonObject u = r.me();
        JsonObject g = need("groups", "Id", groupId, "群");
        if (!joined(r.uid(), groupId)) {
            if (db.where("members", eq("GroupId", groupId)).size() >= i(g, "Limit")) throw new Fail(400, "该群人数已满");
            JsonObject m = new JsonObject();
            m.addProperty("GroupId", groupId);
            m.addProperty("UserId", r.uid());
            m.addProperty("NickName", nickName.isEmpty() ? s(u, "NickName") : nickName);
            db.t("members").add(m);
        }
        return new JsonArray();
    }

    // ---------------------------------------------------------------- Social

    private void social() {
        on("Social/GetHotTopics", r -> arr(rows(sorted(db.where("topics",
                t -> "true".equals(s(t, "IsHot")) && (i(t, "CityId") == 0 || i(t, "CityId") == r.i("CityId"))),
                Comparator.comparingInt(t -> i(t, "TopicsSort"))), t -> topic(t, r.uid()))));
        on("Social/GetHotTopicsPageList", r -> r.page(rows(sorted(db.where("topics",
                t -> r.i("CityId") == 0 || i(t, "CityId") == 0 || i(t, "CityId") == r.i("CityId")),
                Comparator.comparingInt(t -> i(t, "TopicsSort"))), t -> topic(t, r.uid()))));
        on("Social/GetHotTopicsEntity", r -> {
            JsonObject t = need("topics", "Id", r.i("TopicsId"), "话题");
            t.addProperty("TopicsBrowseTimes", i(t, "TopicsBrowseTimes") + 1);
            return one(topic(t, r.uid()));
        });
        on("Social/AddFollowLog", r -> {
            r.me();
            int type = r.i("FollowType");
            JsonObject target = type == 2 ? need("questions", "Id", r.i("Id"), "问题") : need("topics", "Id", r.i("Id"), "话题");
            db.toggle(r.uid() + ":f" + type + ":" + r.i("Id"), type == 2 ? target : null, "QuestionsFollowTimes");
            return new JsonArray();
        });
        on("Social/GetTopicsDiscussPageList", r -> {
            List<JsonObject> posts = rows(db.where("posts", eq("TopicsId", r.i("TopicsId"))), p -> post(p, r.uid()));
            return r.page(sorted(posts, r.i("QuseryType") == 1 ? newest("AddTime")
                    : Comparator.comparingInt((JsonObject p) -> i(p, "LikeCount") + i(p, "CommentCount")).reversed()
                    .thenComparing(newest("AddTime"))));
        });
        on("Social/AddTopicsDiscuss", r -> {
            r.me();
            need("topics", "Id", r.i("TopicsId"), "话题");
            if (r.s("DiscussContent").trim().isEmpty() && r.s("DiscussImgList").isEmpty()) throw new Fail(400, "请输入内容");
            JsonObject p = new JsonObject();
            p.addProperty("TopicsId", r.i("TopicsId"));
            p.addProperty("AppUserId", r.uid());
            p.addProperty("DiscussContent", r.s("DiscussContent"));
            p.add("DiscussImgList", Db.split(r.s("DiscussImgList")));
            p.addProperty("LikeCount", 0);
            p.addProperty("CollectionCount", 0);
            p.addProperty("AddTime", Db.now());
            db.insert("posts", "Id", p);
            return new JsonArray();
        });
        on("Social/GetTopicsCommentPageList", r -> r.page(rows(sorted(db.where("comments",
                c -> i(c, "AnswerId") == r.i("DiscussId") && i(c, "ComPId") == 0), newest("AddTime")), this::comment)));
        on("Social/AddDiscussComment", r -> {
            r.me();
            need("posts", "Id", r.i("AnswerId"), "帖子");
            if (r.i("ComPId") != 0) need("comments", "Id", r.i("ComPId"), "评论");
            if (r.s("ComContent").trim().isEmpty()) throw new Fail(400, "请输入评论内容");
            JsonObject c = new JsonObject();
            c.addProperty("AnswerId", r.i("AnswerId"));
            c.addProperty("AppUserId", r.uid());
            c.addProperty("ComContent", r.s("ComContent"));
            c.addProperty("ComPId", r.i("ComPId"));
            c.addProperty("AddTime", Db.now());
            db.insert("comments", "Id", c);
            return new JsonArray();
        });
        on("Social/AddLikeCollection", r -> {
            r.me();
            String kind = r.s("ColType");
            String[] target = TARGETS.get(kind);
            if (target == null) throw new Fail(400, "不支持的类型");
            int log = r.i("LogType") == 1 ? 1 : 2;
            JsonObject row = need(target[0], target[1], r.i("Id"), "内容");
            db.toggle(r.uid() + ":" + kind + ":" + r.i("Id") + ":" + log, row, target[log + 1]);
            return new JsonArray();
        });
        on("Social/AddQuestions", r -> {
            r.me();
            if (r.s("QuestionsTitle").trim().isEmpty()) throw new Fail(400, "请输入问题标题");
            JsonObject q = new JsonObject();
            q.addProperty("QuestionsTitle", r.s("QuestionsTitle"));
            q.addProperty("QuestionsContent", r.s("QuestionsContent"));
            q.add("QuestionsImgList", Db.split(r.s("QuestionsImgList")));
            q.addProperty("AppUserId", r.uid());
            q.addProperty("QuestionsFollowTimes", 0);
            q.addProperty("LikeCount", 0);
            q.addProperty("AddTime", Db.now());
            db.insert("questions", "Id", q);
            return new JsonArray();
        });
        on("Social/AddQuestionAnswer", r -> {
            r.me();
            need("questions", "Id", r.i("QuestionId"), "问题");
            if (r.s("AnswerContent").trim().isEmpty()) throw new Fail(400, "请输入回答内容");
            JsonObject a = new JsonObject();
            a.addProperty("QuestionId", r.i("QuestionId"));
            a.addProperty("AppUserId", r.uid());
            a.addProperty("AnswerContent", r.s("AnswerContent"));
            a.add("AnswerImgList", Db.split(r.s("AnswerImgList")));
            a.addProperty("LikeCount", 0);
            a.addProperty("CollectionCount", 0);
            a.addProperty("CommentCount", 0);
            a.addProperty("AddTime", Db.now());
            db.insert("answers", "Id", a);
            return new JsonArray();
        });
        on("Social/GetQuestionsPageList", r -> r.page(sorted(rows(db.t("questions"), q -> question(q, r.uid())),
                r.i("QuseryType") == 1 ? newest("AddTime") : Comparator.comparingInt((JsonObject q) ->
                        i(q, "QuestionsAnswerTimes") + i(q, "QuestionsFollowTimes")).reversed().thenComparing(newest("AddTime")))));
        on("Social/GetQuestionsModel", r -> one(question(need("questions", "Id", r.i("Id"), "问题"), r.uid())));
        on("Social/GetQuestionsAnswerPageList", r -> {
            need("questions", "Id", r.i("QuestionId"), "问题");
            return r.page(rows(sorted(db.where("answers", eq("QuestionId", r.i("QuestionId"))), newest("AddTime")), a -> answer(a, r.uid())));
        });
        on("Social/GetSocialSearchPageList", r -> {
            String text = r.s("SearchTitle");
            int type = r.i("SerachType");
            JsonObject o = new JsonObject();
            o.add("topicsList", type == 2 ? new JsonArray() : r.page(rows(
                    db.where("topics", t -> contains(t, "TopicsTitle", text)), t -> topic(t, r.uid()))));
            o.add("questionsList", type == 1 ? new JsonArray() : r.page(rows(sorted(
                    db.where("questions", q -> contains(q, "QuestionsTitle", text)), newest("AddTime")), q -> question(q, r.uid()))));
            return one(o);
        });
        on("Social/GetNewGroupList", r -> arr(rows(sorted(db.where("groups",
                g -> i(g, "CityId") == 0 || i(g, "CityId") == r.i("CityId")), newest("AddTime")), g -> group(g, r.uid(), false))));
        on("Social/GetCityGroupList", r -> arr(rows(db.where("groups",
                g -> r.i("CityId") == 0 || i(g, "CityId") == r.i("CityId")), g -> group(g, r.uid(), false))));
        on("Social/GetMyGroupList", r -> {
            r.me();
            return arr(rows(db.where("groups", g -> joined(r.uid(), i(g, "Id"))), g -> group(g, r.uid(), false)));
        });
        on("Social/AddNewGroup", r -> join(r, r.i("GroupId"), r.s("NickName")));
        on("Social/GetCommentNoticeList", r -> {
            int uid = i(r.me(), "Id");
            List<JsonObject> notices = new ArrayList<>();
            for (JsonObject c : db.t("comments")) {
                if (i(c, "AppUserId") == uid) continue;
                JsonObject parent = i(c, "ComPId") == 0 ? null : db.find("comments", "Id", i(c, "ComPId"));
                JsonObject post = db.find("posts", "Id", i(c, "AnswerId"));
                JsonObject target = parent != null && i(parent, "AppUserId") == uid ? parent
                        : post != null && i(post, "AppUserId") == uid ? post : null;
                if (target == null) continue;
                JsonObject n = new JsonObject();
                n.addProperty("Id", i(c, "Id"));
                n.addProperty("CType", target == parent ? 2 : 1);
                n.addProperty("ComContent", s(c, "ComContent"));
                n.addProperty("Title", s(target, target == parent ? "ComContent" : "DiscussContent"));
                n.addProperty("AddTime", s(c, "AddTime"));
                n.addProperty("IsRead", 0);
                n.addProperty("AppUserId", i(c, "AppUserId"));
                n.addProperty("AppUserName", db.userName(i(c, "AppUserId")));
                n.addProperty("AppUserHeadImg", db.userHead(i(c, "AppUserId")));
                notices.add(n);
            }
            return r.page(sorted(notices, newest("AddTime")));
        });
        on("Social/GetSystemNoticeList", r -> r.page(sorted(db.where("systemNotices",
                n -> i(n, "ToUserId") == 0 || i(n, "ToUserId") == r.uid()), newest("AddTime"))));
        on("Social/GetCustomerNoticeList", r -> dict("customerService"));
        // The user's own lists (Mine tab): follows by FollowType, posts (1), questions (2) and answered questions (3),
        // and comments on posts (1; Q&A (2) has no comments that can be written).
        on("Social/GetMyFollowList", r -> {
            int uid = i(r.me(), "Id");
            return r.i("FollowType") == 2
                    ? r.page(rows(sorted(db.where("questions", q -> db.flag(uid, "f2:" + i(q, "Id")) == 1), newest("AddTime")), q -> question(q, uid)))
                    : r.page(rows(db.where("topics", t -> db.flag(uid, "f1:" + i(t, "Id")) == 1), t -> topic(t, uid)));
        });
        on("Social/GetMyPublishList", r -> {
            int uid = i(r.me(), "Id");
            if (r.i("Type") == 1) return r.page(rows(sorted(db.where("posts", eq("AppUserId", uid)), newest("AddTime")), p -> {
                JsonObject o = post(p, uid);
                JsonObject t = db.find("topics", "Id", i(p, "TopicsId"));
                o.addProperty("TopicsTitle", t == null ? "" : s(t, "TopicsTitle"));
                o.addProperty("PubTime", s(p, "AddTime"));
                return o;
            }));
            if (r.i("Type") == 2) return r.page(rows(sorted(db.where("questions", eq("AppUserId", uid)), newest("AddTime")), q -> question(q, uid)));
            return r.page(rows(sorted(db.where("questions", q -> !db.where("answers", a -> i(a, "QuestionId") == i(q, "Id")
                    && i(a, "AppUserId") == uid).isEmpty()), newest("AddTime")), q -> {
                JsonObject o = question(q, uid);
                JsonArray mine = new JsonArray();
                o.getAsJsonArray("AnswerList").forEach(a -> { if (i(a.getAsJsonObject(), "AppUserId") == uid) mine.add(a); });
                o.add("AnswerList", mine);
                return o;
            }));
        });
        on("Social/GetMyCommentList", r -> {
            int uid = i(r.me(), "Id");
            // Type 2 (问答): comments on answers, each with its question's title and the answer it replied to.
            if (r.i("Type") == 2) return r.page(rows(sorted(db.where("answercomments", eq("AppUserId", uid)), newest("AddTime")), c -> {
                JsonObject o = withUser(c.deepCopy(), "AppUser", uid);
                JsonObject a = db.find("answers", "Id", i(c, "AnswerId"));
                JsonObject q = a == null ? null : db.find("questions", "Id", i(a, "QuestionId"));
                o.addProperty("Title", q == null ? "" : s(q, "QuestionsTitle"));
                o.addProperty("PerContent", a == null ? "" : s(a, "AnswerContent"));
                o.addProperty("PubTime", a == null ? "" : s(a, "AddTime"));
                return o;
            }));
            return r.page(rows(sorted(db.where("comments", eq("AppUserId", uid)), newest("AddTime")), c -> {
                JsonObject o = withUser(c.deepCopy(), "AppUser", uid);
                JsonObject parent = i(c, "ComPId") == 0 ? null : db.find("comments", "Id", i(c, "ComPId"));
                JsonObject p = db.find("posts", "Id", i(c, "AnswerId"));
                JsonObject t = p == null ? null : db.find("topics", "Id", i(p, "TopicsId"));
                o.addProperty("Title", t == null ? "" : "#" + s(t, "TopicsTitle") + "#");
                o.addProperty("PerContent", parent != null ? s(parent, "ComContent") : p == null ? "" : s(p, "DiscussContent"));
                o.addProperty("PubTime", p == null ? "" : s(p, "AddTime"));
                return o;
            }));
        });
    }

    /** ColType of AddLikeCollection: table, id key, like count key, collect count key. */
    private static final Map<String, String[]> TARGETS = Map.of(
            "1", new String[]{"posts", "Id", "LikeCount", "CollectionCount"},
            "2", new String[]{"cases", "Alid", "EasyLike", "CollectionCount"},
            "3", new String[]{"news", "NewsId", "EasyLike", "CollectionCount"},
            "4", new String[]{"answers", "Id", "LikeCount", "CollectionCount"});

    private JsonObject topic(JsonObject t, int uid) {
        JsonObject o = t.deepCopy();
        List<JsonObject> posts = sorted(db.where("posts", eq("TopicsId", i(t, "Id"))), newest("AddTime"));
        Set<String> heads = new LinkedHashSet<>();
        posts.forEach(p -> heads.add(db.userHead(i(p, "AppUserId"))));
        o.addProperty("DiscussCount", posts.size());
        o.addProperty("DiscussContent", posts.isEmpty() ? "" : s(posts.get(0), "DiscussContent"));
        if (heads.size() >= 3) o.add("UserImgList", new Gson().toJsonTree(new ArrayList<>(heads).subList(0, 3)));
        o.addProperty("IsFollow", db.flag(uid, "f1:" + i(t, "Id")));
        return o;
    }

    private JsonObject withUser(JsonObject row, String prefix, int id) {
        row.addProperty(prefix + "Id", id);
        row.addProperty(prefix + "Name", db.userName(id));
        row.addProperty(prefix + "HeadImg", db.userHead(id));
        return row;
    }

    private JsonObject post(JsonObject p, int uid) {
        JsonObject o = withUser(p.deepCopy(), "AppUser", i(p, "AppUserId"));
        o.addProperty("CommentCount", db.where("comments", eq("AnswerId", i(p, "Id"))).size());
        o.addProperty("IsLike", db.flag(uid, "1:" + i(p, "Id") + ":1"));
        o.addProperty("IsCollection", db.flag(uid, "1:" + i(p, "Id") + ":2"));
        return o;
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = withUser(c.deepCopy(), "AppUser", i(c, "AppUserId"));
        List<JsonObject> replies = new ArrayList<>();
        List<JsonObject> open = new ArrayList<>(List.of(c));
        while (!open.isEmpty()) {
            JsonObject parent = open.remove(0);
            for (JsonObject reply : db.where("comments", eq("ComPId", i(parent, "Id")))) {
                JsonObject n = new JsonObject();
                n.addProperty("Id", i(reply, "Id"));
                n.addProperty("ComContent", s(reply, "ComContent"));
                withUser(n, "SendUser", i(reply, "AppUserId"));
                withUser(n, "AcceptUser", i(parent, "AppUserId"));
                n.addProperty("AddTime", s(reply, "AddTime"));
                replies.add(n);
                open.add(reply);
            }
        }
        o.add("NextList", arr(sorted(replies, Comparator.comparing(n -> s(n, "AddTime")))));
        return o;
    }

    private JsonObject answer(JsonObject a, int uid) {
        JsonObject x = withUser(a.deepCopy(), "AppUser", i(a, "AppUserId"));
        x.addProperty("IsLike", db.flag(uid, "4:" + i(a, "Id") + ":1"));
        x.addProperty("IsCollection", db.flag(uid, "4:" + i(a, "Id") + ":2"));
        return x;
    }

    private JsonObject question(JsonObject q, int uid) {
        JsonObject o = withUser(q.deepCopy(), "AppUser", i(q, "AppUserId"));
        List<JsonObject> answers = rows(sorted(db.where("answers", eq("QuestionId", i(q, "Id"))), newest("AddTime")), a -> answer(a, uid));
        o.addProperty("QuestionsAnswerTimes", answers.size());
        o.addProperty("CommentCount", answers.stream().mapToInt(a -> i(a, "CommentCount")).sum());
        o.addProperty("IsFollow", db.flag(uid, "f2:" + i(q, "Id")));
        o.add("AnswerList", arr(answers));
        return o;
    }

    // ---------------------------------------------------------------- Zsgs, Zsbb, TBuilding, Zstg

    private void companies() {
        on("Zsgs/GetCompanyNewList", r -> {
            List<JsonObject> list = db.where("companies", c ->
                    ("all".equals(r.s("GsType")) || r.s("GsType").isEmpty() || r.s("GsType").equals(s(c, "GsType")))
                            && (r.i("CityId") == 0 || i(c, "CityId") == r.i("CityId"))
                            && (r.i("AreaId") == 0 || i(c, "AreaId") == r.i("AreaId"))
                            && contains(c, "GsName", r.s("GsName")));
            list = rows(list, this::company);
            Comparator<JsonObject> order = r.i("Sort") == 1 ? Comparator.comparingInt((JsonObject c) -> i(c, "OverallEvaluation")).reversed()
                    : r.i("Sort") == 2 ? Comparator.comparingInt((JsonObject c) -> i(c, "CaseCount")).reversed()
                    : Comparator.comparingInt(c -> i(c, "GsId"));
            return r.page(sorted(list, order));
        });
        on("Zsgs/GetCompanyModel", r -> {
            JsonObject c = need("companies", "GsId", r.i("GsId"), "装修公司");
            JsonObject o = new JsonObject();
            o.addProperty("Gsid", i(c, "GsId"));
            o.addProperty("Gsname", s(c, "GsName"));
            o.addProperty("Gsaddr", s(c, "GsAddr"));
            o.addProperty("Gslogo", s(c, "GsLogo"));
            o.addProperty("Userid", i(c, "GsUserId"));
            return one(o);
        });
        on("Zsgs/GetCompanyCommentCount", r -> {
            List<JsonObject> all = db.where("companyComments", eq("GsId", r.i("Gsid")));
            JsonObject o = new JsonObject();
            for (int t = 1; t <= 3; t++) {
                int type = t;
                o.addProperty(new String[]{"", "HpCount", "ZpCount", "CpCount"}[t], all.stream().filter(c -> review(c) == type).count());
            }
            return one(o);
        });
        on("Zsgs/GetCompanyCommentList", r -> r.page(db.where("companyComments",
                c -> i(c, "GsId") == r.i("Gsid") && (r.i("Type") == 0 || review(c) == r.i("Type")))));
        on("Zsgs/GetCompanyType", r -> dict("CompanyType"));
        on("Zsgs/GetCompanySort", r -> dict("CompanySort"));
        on("Zsgs/GetNewCompanyAllType", r -> dict("NewCompanyAllType"));
        on("Zsgs/GetCompanyNeedType", r -> dict("CompanyNeedType"));
        on("Zsgs/AjaxZsCompanyIsExamine", r -> {
            r.me();
            JsonObject row = db.find("examines", "Phone", r.s("Phone"));
            if (row != null) return one(row);
            r.code = 70000;
            r.message = "暂无申请记录";
            return new JsonArray();
        });
        on("Zsgs/FirstExamineZsCompany", r -> {
            r.me();
            if (r.s("GsName").trim().isEmpty() || r.s("CityName").isEmpty()) throw new Fail(400, "请填写公司名称和所在城市");
            JsonObject row = examine(r.s("Phone"));
            for (String k : new String[]{"CityName", "GsName", "UserName", "GsDecorationTypeStr", "GsDecorationModeStr", "SourceChannel"}) {
                row.addProperty(k, r.s(k));
            }
            row.addProperty("GsNeedTypeId", r.i("GsNeedTypeId"));
            return step(row, 1);
        });
        on("Zsgs/SecondExamineZsCompany", r -> {
            r.me();
            JsonObject row = db.find("examines", "Phone", r.s("Phone"));
            if (row == null) throw new Fail(400, "请先完成第一步");
            for (String k : new String[]{"LogoName", "LogoImage1", "LogoImage2", "BusinessLicenseImg", "AuthorizationBookImg"}) {
                row.addProperty(k, r.s(k));
            }
            return step(row, 2);
        });
        on("Zsgs/ThirdExamineZsCompany", r -> {
            r.me();
            JsonObject row = db.find("examines", "Phone", r.s("phone"));
            if (row == null) throw new Fail(400, "请先完成前两步");
            return step(row, 3);
        });
        on("Zsgs/AddZsCompany", r -> {
            r.me();
            if (r.s("gsName").trim().isEmpty() || phoneError(r.s("phone")) != null) throw new Fail(400, "请填写公司名称和正确的手机号");
            JsonObject row = r.p.deepCopy();
            row.addProperty("State", 0);
            row.addProperty("AddTime", Db.now());
            db.insert("joins", "Id", row);
            return new JsonArray();
        });
        on("Zsbb/AddFreeZsbb", r -> lead(r, "free"));
        on("Zsbb/NewAddZsbb", r -> lead(r, "group"));
        on("TBuilding/GetTBuildingList", r -> r.page(sorted(db.where("sites", eq("GsId", r.i("Gsid"))), newest("AddTime"))));
        on("Zstg/GetZstgList", r -> r.page(sorted(db.where("companyNews", eq("Gsid", r.i("Gsid"))), newest("tgaddtime"))));
        on("Zstg/GetZstgModel", r -> {
            JsonObject n = need("companyNews", "tgid", r.i("Id"), "新闻");
            n.addProperty("times", i(n, "times") + 1);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"tgid", "tgtitle", "tgcontent", "tgaddtime"}) o.add("T" + k.substring(1), n.get(k));
            return one(o);
        });
        on("TBuilding/GetTBuildingModel", r -> {
            JsonObject site = need("sites", "Id", r.i("Id"), "工地").deepCopy();
            JsonObject o = new JsonObject();
            o.add("_ImgList", site.has("Imgs") ? site.remove("Imgs") : new JsonArray());
            o.add("_TBuildImg", site);
            return one(o);
        });
    }

    /** A company review's kind from its overall score: 1 good (4-5), 2 medium (3), 3 bad. */
    private static int review(JsonObject c) {
        return i(c, "AllPJ") >= 4 ? 1 : i(c, "AllPJ") == 3 ? 2 : 3;
    }

    private JsonObject examine(String phone) {
        JsonObject row = db.find("examines", "Phone", phone);
        if (row != null) return row;
        row = new JsonObject();
        row.addProperty("Phone", phone);
        for (String k : new String[]{"LogoName", "LogoImage1", "LogoImage2", "BusinessLicenseImg", "AuthorizationBookImg"}) {
            row.addProperty(k, "");
        }
        row.addProperty("CreateTime", Db.now());
        return db.insert("examines", "Id", row);
    }

    private JsonArray step(JsonObject row, int session) {
        row.addProperty("ExamineSessions", session);
        row.addProperty("ExamineState", 1);
        row.addProperty("ExamineRemark", "");
        return new JsonArray();
    }

    private JsonArray lead(Req r, String kind) throws Fail {
        String phone = r.s("phone").isEmpty() ? r.s("Phone") : r.s("phone");
        if (phoneError(phone) != null) throw new Fail(400, phoneError(phone));
        JsonObject row = r.p.deepCopy();
        row.addProperty("Kind", kind);
        row.addProperty("userid", r.uid());
        row.addProperty("bbaddtime", Db.now());
        db.insert("leads", "bbid", row);
        return new JsonArray();
    }

    private JsonObject company(JsonObject c) {
        JsonObject o = c.deepCopy();
        int cases = db.where("cases", eq("Gsid", i(c, "GsId"))).size();
        o.addProperty("CaseCount", cases);
        o.addProperty("ExcellentCaseStr", "案例 " + cases);
        o.addProperty("EvaluateCountStr", "评价 " + i(c, "EvaluateCount"));
        o.addProperty("GoodEvaluationStr", "好评率 " + i(c, "GoodRate") + "%");
        return o;
    }

    // ---------------------------------------------------------------- User

    private void user() {
        on("User/UpdateAppUser", r -> {
            JsonObject u = r.me();
            if (!r.s("Mobile").isEmpty() && !r.s("Mobile").equals(s(u, "Mobile"))) {
                if (phoneError(r.s("Mobile")) != null) throw new Fail(400, phoneError(r.s("Mobile")));
                if (db.find("users", "Mobile", r.s("Mobile")) != null) throw new Fail(400, "该手机号已被绑定");
                checkCode(r.s("Mobile"), r.s("PhoneVCode"));
                u.addProperty("Mobile", r.s("Mobile"));
            }
            for (String k : new String[]{"NickName", "HeadImage", "Birthday", "CityName"}) {
                if (r.p.has(k) && !r.p.get(k).isJsonNull()) u.addProperty(k, r.s(k));
            }
            if (r.p.has("Sex")) u.addProperty("Sex", r.i("Sex"));
            return one(u);
        });
        on("User/UploadImg", r -> upload(r, 1));
        on("User/UploadImgList", r -> upload(r, 9));
        on("User/GetZxType", r -> dict("ZxType"));
        on("User/GetZxTime", r -> dict("ZxTime"));
        on("User/GetHouseType", r -> dict("HouseType"));
        on("User/GetHouseStatus", r -> dict("HouseStatus"));
        on("User/AddMyZsbb", r -> {
            JsonObject u = r.me();
            if (d(r.p, "Bbmj") <= 0) throw new Fail(400, "请填写房屋面积");
            JsonObject row = new JsonObject();
            row.addProperty("bblxr", r.s("Name"));
            row.addProperty("bblxfs", r.s("Phone").isEmpty() ? s(u, "Mobile") : r.s("Phone"));
            row.addProperty("bbaddr", r.s("CityName") + r.s("Bbaddr"));
            row.addProperty("bbmj", (int) d(r.p, "Bbmj"));
            row.addProperty("bbys", d(r.p, "Bbys"));
            row.addProperty("bbzssj", r.s("ZxTime"));
            row.addProperty("bbtype", r.i("ZxType"));
            row.addProperty("bbhx", r.i("HouseType"));
            row.addProperty("bbcs", r.i("HouseStatus"));
            row.addProperty("bbly", r.i("Bbly"));
            row.addProperty("userid", r.uid());
            row.addProperty("bbaddtime", Db.now());
            row.addProperty("Kind", "mine");
            db.insert("leads", "bbid", row);
            return new JsonArray();
        });
        on("User/NoticeList", r -> r.page(sorted(db.t("notices"),
                Comparator.comparingInt((JsonObject n) -> i(n, "Sort")).thenComparing(newest("AddTime")))));
        // Mine tab: the user's collections by Type (1 video, 2 case, 3 article as feed cards; 4 post, 5 answer) and counters.
        on("User/GetMyCollectionList", r -> {
            int uid = i(r.me(), "Id");
            switch (r.i("Type")) {
                case 1: return r.page(rows(sorted(db.where("videos", v -> db.flag(uid, "v:" + i(v, "ID") + ":2") == 1), newest("AddTime")),
                        v -> card(1, i(v, "ID"), s(v, "CoverImg"), s(v, "Name"), v, s(v, "AddTime"))));
                case 2: return r.page(rows(sorted(db.where("cases", c -> db.flag(uid, "2:" + i(c, "Alid") + ":2") == 1), newest("Aladdtime")),
                        c -> card(2, i(c, "Alid"), s(c, "Minpic"), s(c, "Title"), c, s(c, "Aladdtime"))));
                case 3: return r.page(rows(sorted(db.where("news", n -> db.flag(uid, "3:" + i(n, "NewsId") + ":2") == 1), newest("Newsaddtime")),
                        n -> card(3, i(n, "NewsId"), s(n, "CoverImg"), s(n, "NewsTitle"), n, s(n, "Newsaddtime"))));
                case 4: return r.page(rows(sorted(db.where("posts", p -> db.flag(uid, "1:" + i(p, "Id") + ":2") == 1), newest("AddTime")), p -> {
                    JsonObject o = post(p, uid);
                    JsonObject t = db.find("topics", "Id", i(p, "TopicsId"));
                    o.addProperty("PId", i(p, "TopicsId"));
                    o.addProperty("Title", t == null ? "" : "#" + s(t, "TopicsTitle") + "#");
                    o.addProperty("AnswerContent", s(p, "DiscussContent"));
                    o.add("AnswerImgList", p.get("DiscussImgList"));
                    o.addProperty("PubTime", s(p, "AddTime"));
                    return o;
                }));
                case 5: return r.page(rows(sorted(db.where("answers", a -> db.flag(uid, "4:" + i(a, "Id") + ":2") == 1), newest("AddTime")), a -> {
                    JsonObject o = withUser(a.deepCopy(), "AppUser", i(a, "AppUserId"));
                    JsonObject q = db.find("questions", "Id", i(a, "QuestionId"));
                    o.addProperty("PId", i(a, "QuestionId"));
                    o.addProperty("Title", q == null ? "" : s(q, "QuestionsTitle"));
                    o.addProperty("PubTime", s(a, "AddTime"));
                    return o;
                }));
                default: throw new Fail(400, "不支持的类型");
            }
        });
        on("User/GetUserStatis", r -> {
            int uid = i(r.me(), "Id");
            long collects = db.marks.stream().filter(m -> m.startsWith(uid + ":") && m.endsWith(":2") && m.split(":").length == 4).count();
            long follows = db.marks.stream().filter(m -> m.startsWith(uid + ":f")).count();
            int published = db.where("posts", eq("AppUserId", uid)).size() + db.where("questions", eq("AppUserId", uid)).size()
                    + db.where("answers", eq("AppUserId", uid)).size();
            JsonArray a = new JsonArray();
            String[] names = {"收藏", "关注", "发布", "评论"};
            long[] counts = {collects, follows, published, db.where("comments", eq("AppUserId", uid)).size()
                    + db.where("answercomments", eq("AppUserId", uid)).size()};
            for (int k = 0; k < names.length; k++) {
                JsonObject o = new JsonObject();
                o.addProperty("Name", names[k]);
                o.addProperty("Number", counts[k]);
                a.add(o);
            }
            return a;
        });
        on("User/NoticeInfo", r -> {
            JsonObject n = need("notices", "AId", r.i("Aid"), "公告").deepCopy();
            n.addProperty("Id", i(n, "AId"));
            return one(n);
        });
    }

    private JsonArray upload(Req r, int max) throws Fail {
        r.me();
        if (r.files.isEmpty()) throw new Fail(400, "请选择图片");
        if (r.files.size() > max) throw new Fail(400, "最多上传" + max + "张图片");
        JsonArray urls = new JsonArray();
        for (int k = 0; k < r.files.size(); k++) {
            String original = r.fileNames.get(k);
            String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')).toLowerCase() : ".jpg";
            String name = UUID.randomUUID().toString().replace("-", "") + ext;
            db.uploads.put(name, r.files.get(k));
            urls.add(db.base + "upload/" + name);
        }
        return urls;
    }

    // ---------------------------------------------------------------- VideoCategory

    private void videos() {
        on("VideoCategory/GetVideoType", r -> dict("videoTypes"));
        on("VideoCategory/Videolist", r -> r.page(rows(sorted(db.where("videos",
                v -> (r.i("Type") == 0 || i(v, "Type") == r.i("Type")) && (!r.p.has("GsId") || i(v, "GsId") == r.i("GsId"))),
                newest("AddTime")), v -> video(v, r.uid()))));
        on("VideoCategory/GetVideoManagementModel", r -> {
            JsonObject v = need("videos", "ID", r.i("ID"), "视频");
            v.addProperty("Times", i(v, "Times") + 1);
            return one(video(v, r.uid()));
        });
        on("VideoCategory/videoLove", r -> {
            r.me();
            db.toggle(r.uid() + ":v:" + r.i("ID") + ":1", need("videos", "ID", r.i("ID"), "视频"), "EasyLike");
            return new JsonArray();
        });
        on("VideoCategory/ContentCollection", r -> {
            r.me();
            if (r.i("Type") == 1) {
                db.toggle(r.uid() + ":2:" + r.i("ID") + ":2", need("cases", "Alid", r.i("ID"), "案例"), "CollectionCount");
            } else {
                db.toggle(r.uid() + ":v:" + r.i("ID") + ":2", need("videos", "ID", r.i("ID"), "视频"), "CollectionTimes");
            }
            return new JsonArray();
        });
    }

    private JsonObject video(JsonObject v, int uid) {
        JsonObject o = v.deepCopy();
        o.addProperty("IsGiveUp", db.flag(uid, "v:" + i(v, "ID") + ":1"));
        o.addProperty("IsCollection", db.flag(uid, "v:" + i(v, "ID") + ":2"));
        o.addProperty("isCollected", o.get("IsCollection").getAsInt() == 1);
        return o;
    }

    // ---------------------------------------------------------------- Zsal

    private void cases() {
        on("Zsal/GetZsalType", r -> dict("caseTags"));
        on("Zsal/GetTypeZsalList", r -> r.page(sorted(db.where("cases", tag(r.s("RouteUrl"))), newest("Aladdtime"))));
        on("Zsal/GetCompanyZsalList", r -> r.page(sorted(db.where("cases", eq("Gsid", r.i("Gsid"))), newest("Aladdtime"))));
        on("Zsal/GetZsalModel", r -> {
            JsonObject c = need("cases", "Alid", r.i("ZsalId"), "案例");
            JsonObject company = company(need("companies", "GsId", i(c, "Gsid"), "装修公司"));
            JsonObject model = c.deepCopy();
            model.addProperty("IsCollection", db.flag(r.uid(), "2:" + i(c, "Alid") + ":2"));
            model.addProperty("IsGiveUp", db.flag(r.uid(), "2:" + i(c, "Alid") + ":1"));
            model.addProperty("Likecount", i(c, "EasyLike"));
            model.addProperty("Gsname", s(company, "GsName"));
            model.addProperty("GsLogo", s(company, "GsLogo"));
            JsonArray imgs = new JsonArray();
            for (JsonElement url : c.getAsJsonArray("Pics")) {
                JsonObject img = new JsonObject();
                img.add("Picurl", url);
                imgs.add(img);
            }
            JsonObject o = new JsonObject();
            o.add("ImgList", imgs);
            o.add("ZsalModel", model);
            o.add("CompanyEntity", company);
            return one(o);
        });
    }

    /** RouteUrl "Field-value" matches that field, "Field-min-max" a numeric range. */
    private static Predicate<JsonObject> tag(String route) {
        String[] part = route.split("-");
        if (route.isEmpty() || part.length < 2) return c -> true;
        if (part.length == 2) return c -> part[1].equals(s(c, part[0]));
        return c -> d(c, part[0]) >= Double.parseDouble(part[1]) && d(c, part[0]) < Double.parseDouble(part[2]);
    }

    // ---------------------------------------------------------------- Zsnews

    private void news() {
        on("Zsnews/GetZsnewsType", r -> dict("newsTypes"));
        on("Zsnews/GetZsnewsTypeList", r -> r.page(rows(sorted(db.where("news",
                eq("newstypeid", r.i("newstypeid"))), newest("Newsaddtime")), this::article)));
        on("Zsnews/GetZsnewsAppContentPageList", r -> r.page(rows(sorted(db.where("news",
                eq("AppShowType", r.i("AppShowType"))), newest("Newsaddtime")), this::article)));
        on("Zsnews/GetZsnewsModel", r -> {
            JsonObject n = need("news", "NewsId", r.i("Id"), "文章");
            JsonObject o = new JsonObject();
            o.addProperty("Newsid", i(n, "NewsId"));
            o.addProperty("Newstitle", s(n, "NewsTitle"));
            o.addProperty("Newcontent", s(n, "Html"));
            o.addProperty("Newspic", s(n, "CoverImg"));
            o.addProperty("Newsaddtime", s(n, "Newsaddtime"));
            o.addProperty("EasyLike", i(n, "EasyLike"));
            o.addProperty("CollectionCount", i(n, "CollectionCount"));
            o.addProperty("IsGiveUp", db.flag(r.uid(), "3:" + i(n, "NewsId") + ":1"));
            o.addProperty("IsCollection", db.flag(r.uid(), "3:" + i(n, "NewsId") + ":2"));
            o.addProperty("Userid", r.uid());
            return one(o);
        });
        on("Zsnews/GetZsnewsRecommendList", r -> {
            JsonObject n = need("news", "NewsId", r.i("Id"), "文章");
            List<JsonObject> same = db.where("news", x -> i(x, "NewsId") != i(n, "NewsId") && s(x, "newstypeid").equals(s(n, "newstypeid")));
            if (same.isEmpty()) same = db.where("news", x -> i(x, "NewsId") != i(n, "NewsId"));
            return arr(rows(sorted(same, newest("Newsaddtime")), this::article).subList(0, Math.min(5, same.size())));
        });
    }

    private JsonObject article(JsonObject n) {
        JsonObject o = n.deepCopy();
        o.addProperty("newsid", i(n, "NewsId"));
        o.addProperty("newstitle", s(n, "NewsTitle"));
        o.addProperty("newcontent", s(n, "NewsContent"));
        o.addProperty("img", s(n, "CoverImg"));
        o.addProperty("newsaddtime", s(n, "Newsaddtime"));
        o.remove("Html");
        return o;
    }
}
