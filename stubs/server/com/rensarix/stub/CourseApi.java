package com.rensarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.rensarix.stub.Backend.fail;
import static com.rensarix.stub.Backend.ok;

/** Backend stand-in: course packages, their courses and buying them. */
final class CourseApi {

    static void register(Backend b) {
        b.route("courseController/getCourseMenu", c -> {
            JSONObject user = c.userOrNull();
            List<JSONObject> pkgs = new ArrayList<>();
            for (Object o : b.table("coursePkgs")) {
                JSONObject pkg = (JSONObject) ((JSONObject) o).clone();
                pkg.put("isBuy", bought(b, user, "pkg", pkg.getString("id")) ? 1 : 0);
                pkgs.add(pkg);
            }
            return ok("获取成功", c.page(pkgs));
        });
        // a package's courses in sections by their key, and whether the package is bought
        b.route("courseController/getCourseContent", c -> {
            JSONObject pkg = b.find("coursePkgs", "id", c.str("courseMenuId"));
            if (pkg == null) {
                return fail("课程不存在");
            }
            Map<String, List<JSONObject>> sections = new LinkedHashMap<>();
            for (JSONObject course : b.findAll("courses", "parentId", pkg.getString("id"))) {
                sections.computeIfAbsent(course.getString("key"), k -> new ArrayList<>()).add(subCourse(course));
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> e : sections.entrySet()) {
                JSONObject section = new JSONObject();
                section.put("key", e.getKey());
                section.put("courseData", e.getValue());
                list.add(section);
            }
            JSONObject data = new JSONObject();
            data.put("isBuy", bought(b, c.userOrNull(), "pkg", pkg.getString("id")) ? 1 : 0);
            data.put("course", list);
            return ok("获取成功", data);
        });
        // one course with the user's bought/collect state and the other courses of its package
        b.route("courseController/getCourseVideo", c -> {
            JSONObject row = b.find("courses", "id", c.str("courseId"));
            if (row == null) {
                return fail("课程不存在");
            }
            JSONObject user = c.userOrNull();
            String id = row.getString("id");
            JSONObject pkg = b.find("coursePkgs", "id", row.getString("parentId"));
            JSONObject course = (JSONObject) row.clone();
            course.put("isBuy", bought(b, user, "course", id) || pkg != null && bought(b, user, "pkg", pkg.getString("id")) ? 1 : 0);
            course.put("isCollect", FavApi.isFav(b, user, "course", id) ? 1 : 0);
            course.put("parentMoney", pkg == null ? 0 : pkg.getDoubleValue("money"));
            List<JSONObject> relate = new ArrayList<>();
            for (JSONObject other : b.findAll("courses", "parentId", row.getString("parentId"))) {
                if (!id.equals(other.getString("id"))) {
                    relate.add(subCourse(other));
                }
            }
            JSONObject data = new JSONObject();
            data.put("course", course);
            data.put("relateCourse", relate);
            return ok("获取成功", data);
        });
        // buying a package (menuId), or one course, at the store's price: a Ping++ charge, raw
        b.route("courseController/RMBToCourse", c -> {
            JSONObject user = c.user();
            String id = c.str("menuId");
            JSONObject pkg = b.find("coursePkgs", "id", id);
            if (pkg != null) {
                return b.charge(user, "pkg", id, pkg.getDoubleValue("money"), c.num("chargeType", 0));
            }
            JSONObject course = b.find("courses", "id", id);
            if (course == null) {
                return fail("课程不存在");
            }
            JSONObject parent = b.find("coursePkgs", "id", course.getString("parentId"));
            return b.charge(user, "course", id, parent == null ? 0 : parent.getDoubleValue("money"), c.num("chargeType", 0));
        });
        // buying all packages: the packages not bought yet
        b.route("courseController/RMBToAllCourse", c -> {
            JSONObject user = c.user();
            double amount = 0;
            for (Object o : b.table("coursePkgs")) {
                JSONObject pkg = (JSONObject) o;
                if (!bought(b, user, "pkg", pkg.getString("id"))) {
                    amount += pkg.getDoubleValue("money");
                }
            }
            return b.charge(user, "all", null, amount, c.num("chargeType", 0));
        });
    }

    // a course row as SubCourseBean reads it; playTime in ms, as the list formats it
    private static JSONObject subCourse(JSONObject course) {
        JSONObject r = new JSONObject();
        for (String f : new String[]{"id", "type", "title", "lecturer", "picUrl", "watchNumber", "isFree"}) {
            r.put(f, course.get(f));
        }
        r.put("playTime", course.getLongValue("playTime") * 1000);
        return r;
    }

    /** Whether the user has bought the package or course ("pkg" or "course"), or all packages. */
    static boolean bought(Backend b, JSONObject user, String kind, String id) {
        if (user == null) {
            return false;
        }
        for (JSONObject p : b.findAll("purchases", "userId", user.getString("userId"))) {
            if ("all".equals(p.getString("kind")) || (kind.equals(p.getString("kind")) && id.equals(p.getString("id")))) {
                return true;
            }
        }
        return false;
    }
}
