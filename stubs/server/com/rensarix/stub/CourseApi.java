package com.rensarix.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.rensarix.stub.Backend.ok;

/** Backend stand-in: course packages and their courses. */
final class CourseApi {

    static void register(Backend b) {
        b.route("courseController/getCourseMenu", c -> {
            JSONObject user = c.userOrNull();
            List<JSONObject> pkgs = new ArrayList<>();
            for (Object o : b.table("coursePkgs")) {
                JSONObject pkg = new JSONObject((JSONObject) o);
                pkg.put("isBuy", bought(b, user, "pkg", pkg.getString("id")) ? 1 : 0);
                pkgs.add(pkg);
            }
            return ok("获取成功", c.page(pkgs));
        });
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
