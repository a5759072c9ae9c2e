package com.rensarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.rensarix.stub.Backend.fail;
import static com.rensarix.stub.Backend.ok;
import static com.rensarix.stub.Backend.time;

/**
 * Backend stand-in: college lives (table "lives", LiveBean's field names; status 0 booked, 1 on,
 * 2 ended) and boutique lives (table "goodLives", GoodLiveBean's field names). The app sends a
 * live's id as "roomId"; a lives row's own "roomId" is its IM chat room. Kept on a lives row:
 * "audiences" (user ids in the room now), "viewers" (every user who entered), "watchNumber",
 * "yycoin" (coins given in it), "isForbid" (all muted), "startedAt" (ms), "liveTime" (ms). Table
 * "typeRecords": a live's chat transcript {liveId, typeRecord, createTime}.
 */
final class LiveApi {

    static void register(Backend b) {
        b.route("roomController/appBeginLive", c -> create(b, c, 1));
        b.route("roomController/appReserveLive", c -> create(b, c, 0));
        // the creator's timer while live; the app takes only this exact msg as success
        b.route("roomController/updateLiveTime", c -> {
            JSONObject live = own(b, c, "直播不存在");
            if (live.getIntValue("status") != 1) {
                return fail("直播已结束");
            }
            live.put("liveTime", elapsed(live));
            return ok("更新成功", null);
        });
        b.route("roomController/endLive", c -> {
            JSONObject live = own(b, c, "直播不存在");
            if (live.getIntValue("status") == 1) {
                live.put("status", 2);
                live.put("liveTime", elapsed(live));
                live.put("videoUrl", "http://127.0.0.1/vod/" + live.getString("id") + ".mp4");
                live.put("audiences", new JSONArray());
            }
            return ok("直播已结束", result(live));
        });
        // data.status 0 lets the viewer in; the anchor's name and head come with the stream
        b.route("roomController/enterRoom", c -> {
            JSONObject user = c.user();
            JSONObject live = b.find("lives", "id", c.str("roomId"));
            if (live == null || live.getIntValue("status") != 1) {
                return fail(live == null ? "直播不存在" : "直播未开始或已结束");
            }
            Integer uid = user.getInteger("userId");
            add(live, "audiences", uid);
            if (add(live, "viewers", uid)) {
                live.put("watchNumber", live.getIntValue("watchNumber") + 1);
            }
            JSONObject anchor = b.find("users", "userId", live.getString("userId"));
            JSONObject data = (JSONObject) live.clone();
            data.put("status", 0);
            data.put("name", anchor.getString("name"));
            data.put("head", anchor.getString("head"));
            data.put("isForbid", live.getIntValue("isForbid"));
            return ok("进入成功", data);
        });
        b.route("roomController/leaveRoom", c -> {
            JSONObject user = c.user();
            JSONObject live = b.find("lives", "id", c.str("roomId"));
            if (live == null) {
                return fail("直播不存在");
            }
            if (live.getJSONArray("audiences") != null) {
                live.getJSONArray("audiences").remove(user.getInteger("userId"));
            }
            return ok("已离开", result(live));
        });
        b.route("roomController/getRoomTypeRecord", c -> ok("获取成功", transcript(b, c.str("roomId"))));

        b.route("roomController/goodLiveList", c -> {
            JSONObject user = c.userOrNull();
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : b.table("goodLives")) {
                rows.add(goodLive(b, user, (JSONObject) o));
            }
            return ok("获取成功", c.page(rows));
        });
        b.route("roomController/getGoodLive", c -> {
            JSONObject live = b.find("goodLives", "id", c.str("roomId"));
            return live == null ? fail("直播不存在") : ok("获取成功", goodLive(b, c.userOrNull(), live));
        });
        b.route("roomController/addOffLiveNum", c -> {
            JSONObject live = b.find("goodLives", "id", c.str("id"));
            if (live == null) {
                return fail("直播不存在");
            }
            live.put("watch_number", live.getIntValue("watch_number") + 1);
            return ok("添加成功", null);
        });
        // at the store's price: the raw Ping++ charge, or a plain-text refusal
        b.route("roomController/RMBToGoodLive", c -> {
            JSONObject user = c.user();
            JSONObject live = b.find("goodLives", "id", c.str("roomId"));
            if (live == null || live.getDoubleValue("money") == 0) {
                return "无需购买";
            }
            if (bought(b, user, live.getString("id"))) {
                return "已购买";
            }
            return b.charge(user, "goodLive", live.getString("id"), live.getDoubleValue("money"), c.num("chargeType", 0));
        });
    }

    // a live in a college where the user may broadcast (a member whose identity isn't 0): now, or booked at beginTime (ms)
    private static Object create(Backend b, Backend.Call c, int status) {
        JSONObject user = c.user();
        String collegeId = c.str("collegeId");
        JSONObject member = CollegeApi.member(b, collegeId, user.getString("userId"));
        if (member == null || member.getIntValue("identity") == 0) {
            return fail("没有开播权限");
        }
        String id = String.valueOf(b.nextId());
        long begin = status == 1 ? System.currentTimeMillis() : Long.parseLong(c.str("beginTime"));
        JSONObject live = new JSONObject();
        live.put("id", id);
        live.put("roomId", "room" + id);
        live.put("userId", user.getIntValue("userId"));
        live.put("name", user.getString("name"));
        live.put("head", user.getString("head"));
        live.put("collegeId", collegeId);
        live.put("roomTitle", c.str("title"));
        live.put("roomDesc", c.str("desc"));
        live.put("roomPic", c.str("pic"));
        live.put("type", c.num("type", 0));
        live.put("status", status);
        live.put("beginTime", time(begin));
        stream(live);
        live.put("watchNumber", 0);
        live.put("yycoin", 0);
        live.put("audiences", new JSONArray());
        live.put("viewers", new JSONArray());
        if (status == 1) {
            live.put("startedAt", begin);
        }
        b.table("lives").add(live);
        return ok(status == 1 ? "开播成功" : "预约成功", live);
    }

    // the live the request names, which the signed-in user must have created; else the refusal
    static JSONObject own(Backend b, Backend.Call c, String refusal) {
        JSONObject user = c.user();
        JSONObject live = b.find("lives", "id", c.str("roomId"));
        if (live == null || !live.getString("userId").equals(user.getString("userId"))) {
            throw new Backend.Reply(fail(refusal));
        }
        return live;
    }

    // a live's chat transcript, for its replay
    static JSONArray transcript(Backend b, String liveId) {
        JSONArray rows = new JSONArray();
        for (JSONObject r : b.findAll("typeRecords", "liveId", liveId)) {
            JSONObject row = new JSONObject();
            row.put("typeRecord", r.getString("typeRecord"));
            row.put("createTime", r.getString("createTime"));
            rows.add(row);
        }
        return rows;
    }

    // where the live is pushed and pulled
    static void stream(JSONObject live) {
        live.put("pushUrl", "rtmp://127.0.0.1/live/" + live.getString("id"));
        live.put("pullUrl", "rtmp://127.0.0.1/live/" + live.getString("id"));
    }

    // LiveResultBean: viewers, coins given, duration in ms
    private static JSONObject result(JSONObject live) {
        JSONObject r = new JSONObject();
        r.put("watchNumber", live.getIntValue("watchNumber"));
        r.put("yycoin", live.getIntValue("yycoin"));
        r.put("liveTime", live.getLongValue("liveTime"));
        return r;
    }

    // ms since the live began (a seeded live without startedAt keeps its liveTime)
    private static long elapsed(JSONObject live) {
        long started = live.getLongValue("startedAt");
        return started == 0 ? live.getLongValue("liveTime") : System.currentTimeMillis() - started;
    }

    private static boolean add(JSONObject live, String field, Integer userId) {
        JSONArray list = live.getJSONArray(field);
        if (list == null) {
            list = new JSONArray();
            live.put(field, list);
        }
        return !list.contains(userId) && list.add(userId);
    }

    private static JSONObject goodLive(Backend b, JSONObject user, JSONObject live) {
        JSONObject row = (JSONObject) live.clone();
        row.put("isBuy", bought(b, user, live.getString("id")) ? 1 : 0);
        return row;
    }

    static boolean bought(Backend b, JSONObject user, String id) {
        return b.owned("purchases", user, "goodLive", id) != null;
    }
}
