package com.rensarix.stub;

import com.alibaba.fastjson.JSONObject;

import static com.rensarix.stub.Backend.ok;

/** Backend stand-in: start-up config, guide pages and the home feed. */
final class HomeApi {

    static void register(Backend b) {
        b.route("basicController/getVersion", c -> ok("获取成功", b.db.getJSONObject("systemConfig")));
        b.route("indexPageController/getGuide", c -> ok("获取成功", b.table("guide")));
        b.route("indexPageController/getIndexBanner", c -> {
            JSONObject data = new JSONObject(b.db.getJSONObject("menuStatus"));
            data.put("indexBanner", b.table("banners"));
            return ok("获取成功", data);
        });
        b.route("indexPageController/getRecommend", c -> ok("获取成功", c.page(b.table("recommends"))));
        // playTime in seconds: the home feed multiplies it by 1000
        b.route("indexPageController/getExperience", c -> ok("获取成功", c.page(b.table("experiences"))));
    }
}
