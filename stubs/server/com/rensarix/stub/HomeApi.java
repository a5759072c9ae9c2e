package com.rensarix.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.rensarix.stub.Backend.fail;
import static com.rensarix.stub.Backend.ok;

/** Backend stand-in: start-up config, guide pages, the home feed, articles and events. */
final class HomeApi {

    static void register(Backend b) {
        b.route("basicController/getVersion", c -> ok("获取成功", b.db.getJSONObject("systemConfig")));
        b.route("indexPageController/getGuide", c -> ok("获取成功", b.table("guide")));
        b.route("indexPageController/getIndexBanner", c -> {
            JSONObject data = (JSONObject) b.db.getJSONObject("menuStatus").clone();
            data.put("indexBanner", b.table("banners"));
            return ok("获取成功", data);
        });
        b.route("indexPageController/getRecommend", c -> ok("获取成功", c.page(b.table("recommends"))));
        // playTime in seconds: the home feed multiplies it by 1000
        b.route("indexPageController/getExperience", c -> ok("获取成功", c.page(b.table("experiences"))));

        // articles, each with the user's collect state (1 collected, 0 not)
        b.route("articleController/getArticleList", c -> ok("获取成功", c.page(articles(b, c.userOrNull(), null))));
        b.route("articleController/findArticle", c -> {
            if (c.str("keyWord") == null) {
                return fail("请输入关键字");
            }
            return ok("获取成功", c.page(articles(b, c.userOrNull(), c.str("keyWord"))));
        });
        b.route("articleController/getArticle", c -> {
            JSONObject a = b.find("articles", "id", c.str("articleId"));
            if (a == null) {
                return fail("文章不存在");
            }
            JSONObject data = new JSONObject();
            data.put("article", article(b, c.userOrNull(), a));
            return ok("获取成功", data);
        });

        // events: isView 0 marks one the user has not opened yet, isBuy a ticket bought
        b.route("activityController/getActivityList", c -> {
            JSONObject user = c.userOrNull();
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : b.table("activities")) {
                JSONObject e = (JSONObject) ((JSONObject) o).clone();
                e.put("isView", user == null || b.owned("activityViews", user, null, e.getString("id")) != null ? 1 : 0);
                rows.add(e);
            }
            return ok("获取成功", c.page(rows));
        });
        b.route("activityController/getActivity", c -> {
            JSONObject user = c.userOrNull();
            JSONObject e = b.find("activities", "id", c.str("activityId"));
            if (e == null) {
                return fail("活动不存在");
            }
            if (user != null && b.owned("activityViews", user, null, e.getString("id")) == null) {
                b.table("activityViews").add(mark(user, e.getString("id")));
            }
            JSONObject data = (JSONObject) e.clone();
            data.put("isBuy", bought(b, user, e.getString("id")) ? 1 : 0);
            return ok("获取成功", data);
        });
        // a ticket: the raw Ping++ charge at the event's own price, the buyer's name and phone on the order
        b.route("activityController/RMBToActivity", c -> {
            JSONObject user = c.user();
            JSONObject e = b.find("activities", "id", c.str("activityId"));
            if (e == null || e.getIntValue("isFree") == 1 || e.getIntValue("isEnd") == 1) {
                return fail("活动无需购票");
            }
            if (bought(b, user, e.getString("id"))) {
                return fail("已购买");
            }
            JSONObject order = b.chargeRow(user, "activity", e.getString("id"), e.getDoubleValue("money"), c.num("chargeType", 0));
            order.put("name", c.str("name"));
            order.put("phone", c.str("phone"));
            return order.getJSONObject("charge");
        });
        // my events: those with a paid ticket
        b.route("infoController/getUserActivity", c -> {
            JSONObject user = c.user();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : b.findAll("purchases", "userId", user.getString("userId"))) {
                JSONObject e = "activity".equals(p.getString("kind")) ? b.find("activities", "id", p.getString("id")) : null;
                if (e != null) {
                    JSONObject r = new JSONObject();
                    for (String f : new String[]{"id", "title", "picUrl", "beginTime", "originator"}) {
                        r.put(f, e.get(f));
                    }
                    rows.add(r);
                }
            }
            return ok("获取成功", c.page(rows));
        });
    }

    private static List<JSONObject> articles(Backend b, JSONObject user, String keyword) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : b.table("articles")) {
            JSONObject a = (JSONObject) o;
            if (keyword == null || a.getString("title").contains(keyword)) {
                rows.add(article(b, user, a));
            }
        }
        return rows;
    }

    private static JSONObject article(Backend b, JSONObject user, JSONObject a) {
        JSONObject r = (JSONObject) a.clone();
        r.put("isCollect", FavApi.isFav(b, user, "article", a.getString("id")) ? 1 : 0);
        return r;
    }

    private static boolean bought(Backend b, JSONObject user, String id) {
        return b.owned("purchases", user, "activity", id) != null;
    }

    private static JSONObject mark(JSONObject user, String id) {
        JSONObject r = new JSONObject();
        r.put("userId", user.getString("userId"));
        r.put("id", id);
        return r;
    }
}
