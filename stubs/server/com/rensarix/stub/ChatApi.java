package com.rensarix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.rensarix.stub.Backend.fail;
import static com.rensarix.stub.Backend.now;
import static com.rensarix.stub.Backend.ok;
import static com.rensarix.stub.Backend.person;

/**
 * Backend stand-in: a college live's chat room (the app sends the live's id as "roomId"). The
 * audience strip from the live's "audiences"; gifts (table "gifts" {giftNo, name, coin, picUrl}):
 * the sender's coins go to the live ("yycoin") and to its owner's earnings ("money", 10 coins to
 * 1 元, listed in "profitChanges"); muting everyone ("isForbid" 1 on the live) and kicking a
 * viewer, by the live's creator; the survey ("statistics", "statisticData", read by CollegeApi);
 * the anchor's lines ("typeRecords", the replay's transcript, read by LiveApi and CollegeApi).
 */
final class ChatApi {

    static void register(Backend b) {
        // LivingInfoBean: the viewers in the room now
        b.route("roomController/flushRoom", c -> {
            c.user();
            JSONObject live = b.find("lives", "id", c.str("roomId"));
            if (live == null) {
                return fail("直播不存在");
            }
            JSONArray audiences = new JSONArray();
            for (Object id : live.getJSONArray("audiences") == null ? new JSONArray() : live.getJSONArray("audiences")) {
                audiences.add(person(b.find("users", "userId", id)));
            }
            JSONObject data = new JSONObject();
            data.put("isForbid", live.getIntValue("isForbid"));
            data.put("watchNumber", live.getIntValue("watchNumber"));
            data.put("audiences", audiences);
            return ok("获取成功", data);
        });
        b.route("roomController/getGifts", c -> ok("获取成功", b.table("gifts")));
        // type 0 a college live, 1 a boutique live; one gift a request
        b.route("roomController/sendGift", c -> {
            JSONObject user = c.user();
            JSONObject gift = b.find("gifts", "giftNo", c.str("giftNo"));
            JSONObject live = b.find(c.num("type", 0) == 1 ? "goodLives" : "lives", "id", c.str("roomId"));
            if (gift == null || live == null) {
                return fail("礼物不存在");
            }
            int price = gift.getIntValue("coin");
            if (user.getIntValue("coin") < price) {
                return fail("言币不足");
            }
            user.put("coin", user.getIntValue("coin") - price);
            live.put("yycoin", live.getIntValue("yycoin") + price);
            JSONObject owner = b.find("users", "userId", live.getString("userId"));
            if (owner != null) {
                owner.put("money", (Math.round(owner.getDoubleValue("money") * 100) + price * 10) / 100.0);
                // type 3: an income in 分 (MoneyBlockLayout)
                WalletApi.profit(b, owner.getString("userId"), now(), "3", price * 10, "直播礼物收入");
            }
            return ok("赠送成功", null);
        });
        // the request's isForbid 0 sets the mute, 1 lifts it (RoomSlientRequest); the live keeps 1 while muted
        b.route("roomController/gag", c -> {
            JSONObject live = LiveApi.own(b, c, "只有主播可以操作");
            live.put("isForbid", c.num("isForbid", 0) == 0 ? 1 : 0);
            return ok(live.getIntValue("isForbid") == 1 ? "已全员禁言" : "已解除禁言", null);
        });
        b.route("roomController/removeAudience", c -> {
            JSONObject live = LiveApi.own(b, c, "只有主播可以操作");
            JSONArray audiences = live.getJSONArray("audiences");
            if (audiences == null || !audiences.remove(Integer.valueOf(c.num("audienceId", 0)))) {
                return fail("该用户不在直播间");
            }
            return ok("已请出直播间", null);
        });
        // the columns come as List.toString(), "[a, b]"; kept as a JSON array. A new survey replaces the last one and its answers.
        b.route("roomController/statistic", c -> {
            JSONObject live = LiveApi.own(b, c, "只有主播可以操作");
            List<String> columns = list(c.str("columns"));
            if (columns.isEmpty()) {
                return fail("至少选择一项");
            }
            JSONObject stat = b.find("statistics", "roomId", live.getString("id"));
            if (stat == null) {
                stat = new JSONObject();
                stat.put("roomId", live.getString("id"));
                b.table("statistics").add(stat);
            }
            stat.put("columns", JSON.toJSONString(columns));
            b.table("statisticData").removeAll(b.findAll("statisticData", "roomId", live.getString("id")));
            return ok("发布成功", null);
        });
        // a viewer's answers, one for each column; a second answer replaces the first
        b.route("roomController/submitData", c -> {
            JSONObject user = c.user();
            JSONObject stat = b.find("statistics", "roomId", c.str("roomId"));
            if (stat == null) {
                return fail("统计不存在");
            }
            List<String> answers = list(c.str("columns"));
            if (answers.size() != JSON.parseArray(stat.getString("columns")).size()) {
                return fail("请填写每一项");
            }
            for (JSONObject d : b.findAll("statisticData", "roomId", stat.getString("roomId"))) {
                if (d.getString("userId").equals(user.getString("userId"))) {
                    b.table("statisticData").remove(d);
                }
            }
            JSONObject d = new JSONObject();
            d.put("roomId", stat.getString("roomId"));
            d.put("userId", user.getIntValue("userId"));
            d.put("data", JSON.toJSONString(answers));
            b.table("statisticData").add(d);
            return ok("提交成功", null);
        });
        // every sender's lines come here; the anchor's make the transcript, which the replay shows under the anchor's name
        b.route("roomController/typeRecord", c -> {
            JSONObject user = c.user();
            JSONObject live = b.find("lives", "id", c.str("roomId"));
            if (live == null || c.str("word") == null) {
                return fail("直播不存在");
            }
            if (live.getString("userId").equals(user.getString("userId"))) {
                JSONObject r = new JSONObject();
                r.put("liveId", live.getString("id"));
                r.put("typeRecord", c.str("word"));
                r.put("createTime", now());
                b.table("typeRecords").add(r);
            }
            return ok("记录成功", null);
        });
    }

    private static List<String> list(String s) {
        List<String> items = new ArrayList<>();
        if (s != null && s.length() > 2) {
            items.addAll(Arrays.asList(s.substring(1, s.length() - 1).split(", ")));
        }
        return items;
    }
}
