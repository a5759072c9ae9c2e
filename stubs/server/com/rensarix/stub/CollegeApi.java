package com.rensarix.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.rensarix.stub.Backend.ok;

/** Backend stand-in: colleges, their members and lives. */
final class CollegeApi {

    static void register(Backend b) {
        // the user's colleges, created or joined; read as collegeId and name by the list
        b.route("collegeController/getCollege", c -> {
            JSONObject user = c.user();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : b.findAll("members", "userId", user.getString("userId"))) {
                JSONObject college = b.find("colleges", "id", m.getString("collegeId"));
                JSONObject row = new JSONObject(college);
                row.put("collegeId", college.getString("id"));
                row.put("identity", m.getIntValue("identity"));
                rows.add(row);
            }
            return ok("获取成功", c.page(rows));
        });
    }
}
