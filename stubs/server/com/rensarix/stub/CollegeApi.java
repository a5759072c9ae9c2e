package com.rensarix.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.rensarix.stub.Backend.fail;
import static com.rensarix.stub.Backend.ok;
import static com.rensarix.stub.Backend.person;

/**
 * Backend stand-in: colleges, their members ({collegeId, userId, identity}: 0 member, 1 assistant,
 * 2 creator), their lives (table "lives", LiveBean fields; status 0 booked, 1 on, 2 replay) and
 * the lives' statistics ("statistics" {roomId, columns}, "statisticData" {roomId, userId, data};
 * columns and data are JSON string arrays as the app sends them).
 */
final class CollegeApi {

    static void register(Backend b) {
        // the user's colleges, created or joined; read as collegeId and name by the list
        b.route("collegeController/getCollege", c -> {
            JSONObject user = c.user();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : b.findAll("members", "userId", user.getString("userId"))) {
                JSONObject college = b.find("colleges", "id", m.getString("collegeId"));
                if (college == null) {
                    continue;
                }
                JSONObject row = info(b, college);
                row.put("collegeId", college.getString("id"));
                row.put("identity", m.getIntValue("identity"));
                row.put("isLiving", living(b, college) == null ? 0 : 1);
                rows.add(row);
            }
            return ok("获取成功", c.page(rows));
        });
        // status 0: the user may create a college (a flag on the user row), else the app offers the courses
        b.route("collegeController/checkCreate", c -> c.user().getIntValue("canCreateCollege") == 1
                ? ok("可以创建", null) : fail("暂无创建学院的权限"));
        // the new college, read by its id; its creator becomes its first member
        b.route("collegeController/createCollege", c -> {
            JSONObject user = c.user();
            if (user.getIntValue("canCreateCollege") != 1) {
                return fail("暂无创建学院的权限");
            }
            JSONObject college = new JSONObject();
            college.put("id", String.valueOf(b.nextId()));
            college.put("name", c.str("name"));
            college.put("comment", c.str("comment"));
            college.put("picUrl", c.str("picUrl"));
            college.put("userId", user.getIntValue("userId"));
            college.put("createTime", java.time.LocalDate.now().toString());
            b.table("colleges").add(college);
            b.table("members").add(member(college.getString("id"), user.getIntValue("userId"), 2));
            return ok("创建成功", info(b, college));
        });
        // read as id and collegeName; the user's identity and the on-going live beside data
        b.route("collegeController/getDetail", c -> {
            JSONObject user = c.user();
            JSONObject college = b.find("colleges", "id", c.str("collegeId"));
            if (college == null) {
                return fail("学院不存在");
            }
            JSONObject r = ok("获取成功", info(b, college));
            JSONObject m = member(b, college.getString("id"), user.getString("userId"));
            JSONObject live = living(b, college);
            r.put("identity", m == null ? 0 : m.getIntValue("identity"));
            r.put("isLiving", live == null ? 0 : 1);
            r.put("roomId", live == null ? null : live.getString("id"));
            return r;
        });
        // the identity of member id (non-members 0: no management)
        b.route("collegeController/getCollegeMemberRoot", c -> {
            c.user();
            JSONObject m = member(b, c.str("collegeId"), c.str("id"));
            JSONObject data = new JSONObject();
            data.put("identity", m == null ? 0 : m.getIntValue("identity"));
            return ok("获取成功", data);
        });
        // the invite link's join; the app shows msg whatever the status
        b.route("collegeController/joinCollege", c -> {
            JSONObject user = c.user();
            JSONObject college = b.find("colleges", "id", c.str("collegeId"));
            if (college == null) {
                return fail("学院不存在");
            }
            if (member(b, college.getString("id"), user.getString("userId")) != null) {
                return fail("您已是该学院的学员");
            }
            b.table("members").add(member(college.getString("id"), user.getIntValue("userId"), 0));
            return ok("加入学院成功", null);
        });
        // members as StudentBean, in joining order
        b.route("collegeController/getCollegeStudent", c -> {
            c.user();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : b.findAll("members", "collegeId", c.str("collegeId"))) {
                JSONObject s = person(b.find("users", "userId", m.getString("userId")));
                s.put("userIdentity", m.getIntValue("identity"));
                rows.add(s);
            }
            return ok("获取成功", c.page(rows));
        });
        // a creator or assistant removes a member or assistant (not the creator)
        b.route("collegeController/removeStudent", c -> {
            JSONObject m = managed(b, c);
            b.table("members").remove(m);
            return ok("移除成功", null);
        });
        b.route("collegeController/changeIdentity", c -> {
            JSONObject m = managed(b, c);
            m.put("identity", c.num("identity", 0) == 1 ? 1 : 0);
            return ok("设置成功", null);
        });
        // a college's lives (booked, on) and replays; isCreator: the user created the college
        b.route("roomController/getVideos", c -> {
            JSONObject user = c.user();
            JSONObject college = b.find("colleges", "id", c.str("collegeId"));
            if (college == null) {
                return fail("学院不存在");
            }
            List<JSONObject> lives = new ArrayList<>();
            List<JSONObject> videos = new ArrayList<>();
            for (JSONObject live : b.findAll("lives", "collegeId", college.getString("id"))) {
                (live.getIntValue("status") == 2 ? videos : lives).add(live(b, user, live));
            }
            JSONObject data = new JSONObject();
            data.put("lives", lives);
            data.put("videos", videos);
            JSONObject r = ok("获取成功", data);
            r.put("isCreator", user.getIntValue("userId") == college.getIntValue("userId") ? 1 : 0);
            return r;
        });
        // the creator begins a booked live: it is on (since startedAt, ms, as LiveApi keeps it), with its push URL
        b.route("roomController/appReserveBegin", c -> {
            JSONObject user = c.user();
            JSONObject live = b.find("lives", "id", c.str("roomId"));
            if (live == null || live.getIntValue("status") != 0) {
                return fail("直播不存在");
            }
            if (live.getIntValue("userId") != user.getIntValue("userId")) {
                return fail("只有创建者可以开始直播");
            }
            live.put("status", 1);
            live.put("startedAt", System.currentTimeMillis());
            LiveApi.stream(live);
            return ok("开始直播", live(b, user, live));
        });
        // the college's creator or the live's creator deletes a replay
        b.route("roomController/deleteVideo", c -> {
            JSONObject user = c.user();
            JSONObject live = b.find("lives", "id", c.str("roomId"));
            if (live == null || live.getIntValue("status") != 2) {
                return fail("视频不存在");
            }
            JSONObject college = b.find("colleges", "id", live.getString("collegeId"));
            int uid = user.getIntValue("userId");
            if (live.getIntValue("userId") != uid && (college == null || college.getIntValue("userId") != uid)) {
                return fail("无权删除该视频");
            }
            b.table("lives").remove(live);
            return ok("删除成功", null);
        });
        // a replay for WatchVideoActivity (WATCH_VIDEO_URL, also WATCH_RECORDED_LIVE_URL)
        b.route("roomController/viewVideo", c -> {
            JSONObject user = c.userOrNull();
            JSONObject live = b.find("lives", "id", c.str("roomId"));
            if (live == null || live.getIntValue("status") != 2) {
                return fail("视频不存在");
            }
            JSONObject video = new JSONObject();
            for (String f : new String[]{"roomTitle", "roomPic", "roomDesc", "videoUrl", "watchNumber", "beginTime", "name", "type", "userId", "head"}) {
                video.put(f, live.get(f));
            }
            video.put("isBuy", 1);
            video.put("isCreator", String.valueOf(user != null && user.getIntValue("userId") == live.getIntValue("userId") ? 1 : 0));
            JSONObject data = new JSONObject();
            data.put("videoMap", video);
            data.put("typeRecord", LiveApi.transcript(b, live.getString("id")));
            return ok("获取成功", data);
        });
        // the college's lives that have statistics
        b.route("roomController/statisticList", c -> {
            c.user();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject live : b.findAll("lives", "collegeId", c.str("collegeId"))) {
                if (b.find("statistics", "roomId", live.getString("id")) != null) {
                    JSONObject row = new JSONObject();
                    row.put("roomId", live.getString("id"));
                    row.put("roomTitle", live.getString("roomTitle"));
                    row.put("beginTime", live.getString("beginTime"));
                    rows.add(row);
                }
            }
            return ok("获取成功", c.page(rows));
        });
        // one live's columns and each member's answers
        b.route("roomController/getStatisticData", c -> {
            c.user();
            JSONObject stat = b.find("statistics", "roomId", c.str("roomId"));
            JSONObject live = b.find("lives", "id", c.str("roomId"));
            if (stat == null || live == null) {
                return fail("暂无统计数据");
            }
            JSONObject info = new JSONObject();
            info.put("columns", stat.getString("columns"));
            info.put("roomTitle", live.getString("roomTitle"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : b.findAll("statisticData", "roomId", stat.getString("roomId"))) {
                JSONObject row = person(b.find("users", "userId", d.getString("userId")));
                row.put("data", d.getString("data"));
                rows.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("info", info);
            data.put("statisticData", c.page(rows));
            return ok("获取成功", data);
        });
    }

    // a college in the fields both readers use: id/collegeName (detail), name (list)
    private static JSONObject info(Backend b, JSONObject college) {
        JSONObject row = (JSONObject) college.clone();
        JSONObject creator = b.find("users", "userId", college.getString("userId"));
        row.put("collegeName", college.getString("name"));
        row.put("userName", creator == null ? null : creator.getString("name"));
        row.put("total", String.valueOf(b.findAll("members", "collegeId", college.getString("id")).size()));
        return row;
    }

    private static JSONObject living(Backend b, JSONObject college) {
        for (JSONObject live : b.findAll("lives", "collegeId", college.getString("id"))) {
            if (live.getIntValue("status") == 1) {
                return live;
            }
        }
        return null;
    }

    // a live as LiveBean, with the user's creator and collect flags
    private static JSONObject live(Backend b, JSONObject user, JSONObject live) {
        JSONObject row = (JSONObject) live.clone();
        row.put("isCreator", user.getIntValue("userId") == live.getIntValue("userId") ? 1 : 0);
        row.put("isCollect", FavApi.isFav(b, user, "live", live.getString("id")) ? 1 : 0);
        return row;
    }

    static JSONObject member(Backend b, String collegeId, String userId) {
        for (JSONObject m : b.findAll("members", "collegeId", collegeId)) {
            if (m.getString("userId").equals(userId)) {
                return m;
            }
        }
        return null;
    }

    private static JSONObject member(String collegeId, int userId, int identity) {
        JSONObject m = new JSONObject();
        m.put("collegeId", collegeId);
        m.put("userId", userId);
        m.put("identity", identity);
        return m;
    }

    // the member row studentId of collegeId, when the user (creator or assistant) may manage it
    private static JSONObject managed(Backend b, Backend.Call c) {
        JSONObject me = member(b, c.str("collegeId"), c.user().getString("userId"));
        JSONObject m = member(b, c.str("collegeId"), c.str("studentId"));
        if (me == null || me.getIntValue("identity") == 0) {
            throw new Backend.Reply(fail("无权管理学员"));
        }
        if (m == null || m.getIntValue("identity") == 2) {
            throw new Backend.Reply(fail("操作失败"));
        }
        return m;
    }
}
