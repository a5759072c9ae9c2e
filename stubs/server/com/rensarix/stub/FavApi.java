package com.rensarix.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.rensarix.stub.Backend.fail;
import static com.rensarix.stub.Backend.ok;

/**
 * Backend stand-in: the user's favourites, in the table "favs" ({userId, kind, id}; kind is
 * "course", "article" or "live" for a college live or its replay), shared by the areas.
 */
final class FavApi {

    static void register(Backend b) {
        b.route("articleController/storeArticle", c -> store(b, c.user(), "article", c.str("articleId")));
        b.route("courseController/storeCourse", c -> store(b, c.user(), "course", c.str("courseId")));
        b.route("roomController/storeVideo", c -> store(b, c.user(), "live", c.str("roomId")));
        // type 0 a live, 1 a course, 2 an article
        b.route("courseController/cancelCourse", c -> {
            JSONObject user = c.user();
            String kind = kind(c.num("type", 1));
            JSONObject fav = b.owned("favs", user, kind, c.str("courseId"));
            if (fav == null) {
                return fail("未收藏");
            }
            b.table("favs").remove(fav);
            return ok("取消成功", null);
        });
        // type 0: saved lives and replays; type 1: courses and articles (article rows have type 3)
        b.route("infoController/getUserCollection", c -> {
            JSONObject user = c.user();
            int type = c.num("type", 0);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : b.findAll("favs", "userId", user.getString("userId"))) {
                String kind = f.getString("kind");
                if ((type == 0) != "live".equals(kind)) {
                    continue;
                }
                JSONObject e = b.find(table(kind), "id", f.getString("id"));
                if (e != null) {
                    rows.add(row(kind, e));
                }
            }
            JSONObject data = new JSONObject();
            data.put("collections", c.page(rows));
            return ok("获取成功", data);
        });
    }

    static boolean isFav(Backend b, JSONObject user, String kind, String id) {
        return b.owned("favs", user, kind, id) != null;
    }

    private static Object store(Backend b, JSONObject user, String kind, String id) {
        if (id == null || b.find(table(kind), "id", id) == null) {
            return fail("收藏失败");
        }
        if (b.owned("favs", user, kind, id) != null) {
            return ok("已收藏", null);
        }
        JSONObject f = new JSONObject();
        f.put("userId", user.getString("userId"));
        f.put("kind", kind);
        f.put("id", id);
        b.table("favs").add(f);
        return ok("收藏成功", null);
    }

    private static String kind(int type) {
        return type == 0 ? "live" : type == 2 ? "article" : "course";
    }

    private static String table(String kind) {
        return "live".equals(kind) ? "lives" : kind + "s";
    }

    // one row of the list, in the fields CourseFavBean has; playTime in ms as the list shows it
    private static JSONObject row(String kind, JSONObject e) {
        JSONObject r = new JSONObject();
        r.put("id", e.getString("id"));
        if ("article".equals(kind)) {
            r.put("type", 3);
            r.put("roomTitle", e.getString("title"));
            r.put("author", e.getString("author"));
            r.put("picUrl", e.getString("picUrl"));
        } else if ("course".equals(kind)) {
            r.put("type", e.getIntValue("type"));
            r.put("roomTitle", e.getString("title"));
            r.put("author", e.getString("lecturer"));
            r.put("picUrl", e.getString("picUrl"));
            r.put("playTime", e.getLongValue("playTime") * 1000);
        } else {
            r.put("type", 0);
            r.put("roomTitle", e.getString("roomTitle"));
            r.put("author", e.getString("name"));
            r.put("picUrl", e.getString("roomPic"));
        }
        r.put("watchNumber", e.getIntValue("watchNumber"));
        return r;
    }
}
