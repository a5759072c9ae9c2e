/*
 * Registers the account routes on Backend; each handler reads form fields through Backend.Call,
 * takes the signed-in row from Call.user() where an account is needed, and edits rows of the
 * shared store in place. A texted code in the codes map is removed only when a registration, reset
 * or phone change succeeds, so checkCode and a failed call leave it usable. Signing in puts a new
 * token on the user row and answers with a copy minus the password. The WeChat pair is a chain:
 * access_token records token to code in wxTokens, and sns/userinfo answers only for that token
 * with the matching openid.
 */
package com.rensarix.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static com.rensarix.stub.Backend.fail;
import static com.rensarix.stub.Backend.now;
import static com.rensarix.stub.Backend.ok;
import static com.rensarix.stub.Backend.person;

/**
 * Backend stand-in: the account (table "users", UserBean's fields; passwords are the md5 the app
 * sends), texted codes (kept per phone in "codes"), feedback, real-name applications, messages and
 * share history; and the WeChat sign-in stand-in (oauth2/access_token, sns/userinfo).
 */
final class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        // the code a text message would carry, printed so a user can read it
        b.route("basicController/sendCode", c -> {
            String phone = c.str("phone");
            if (phone == null) {
                return fail("手机号不能为空");
            }
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            b.map("codes").put(phone, code);
            System.out.println("[backend] 短信验证码 " + phone + ": " + code);
            return ok("验证码已发送", null);
        });
        b.route("basicController/checkCode", c -> codeOk(b, c) ? ok("验证成功", null) : fail("验证码错误"));
        b.route("basicController/registByPhone", c -> regist(b, c, null));
        b.route("basicController/shareRegist", c -> regist(b, c, c.str("inviteId")));
        b.route("basicController/loginByPhone", c -> {
            JSONObject user = b.find("users", "phone", c.str("phone"));
            if (user == null || !user.getString("password").equals(c.str("password"))) {
                return fail("手机号或密码错误");
            }
            return ok("登录成功", signIn(user));
        });
        // forgets the token; a token already unknown is no error here
        b.route("basicController/logout", c -> {
            JSONObject user = c.userOrNull();
            if (user != null) {
                user.remove("token");
            }
            return ok("退出成功", null);
        });
        b.route("basicController/loginByWX", c -> {
            JSONObject user = b.find("users", "openidWx", c.str("wx_id"));
            if (user == null) {
                return fail("该微信未注册");
            }
            return ok("登录成功", signIn(user));
        });
        b.route("basicController/registByWX", c -> {
            if (c.str("wx_id") == null) {
                return fail("微信授权失败");
            }
            if (!codeOk(b, c)) {
                return fail("验证码错误");
            }
            if (b.find("users", "phone", c.str("phone")) != null) {
                return fail("该手机号已注册");
            }
            b.map("codes").remove(c.str("phone"));
            JSONObject user = newUser(b, c.str("phone"), c.str("wx_name"), c.str("password"));
            user.put("head", c.str("wx_head"));
            user.put("openidWx", c.str("wx_id"));
            return ok("注册成功", signIn(user));
        });
        b.route("basicController/bindWX", c -> {
            JSONObject user = c.user();
            JSONObject other = b.find("users", "openidWx", c.str("wx_id"));
            if (other != null && other != user) {
                return fail("该微信已绑定其他账号");
            }
            user.put("openidWx", c.str("wx_id"));
            return ok("绑定成功", null);
        });
        b.route("basicController/forgetPassword", c -> {
            JSONObject user = b.find("users", "phone", c.str("phone"));
            if (!codeOk(b, c)) {
                return fail("验证码错误");
            }
            if (user == null) {
                return fail("该手机号未注册");
            }
            b.map("codes").remove(c.str("phone"));
            user.put("password", c.str("password"));
            return ok("重置密码成功", null);
        });
        b.route("basicController/updatePhone", c -> {
            JSONObject user = c.user();
            if (!codeOk(b, c)) {
                return fail("验证码错误");
            }
            if (!user.getString("password").equals(c.str("password"))) {
                return fail("密码错误");
            }
            JSONObject other = b.find("users", "phone", c.str("phone"));
            if (other != null && other != user) {
                return fail("该手机号已被绑定");
            }
            b.map("codes").remove(c.str("phone"));
            user.put("phone", c.str("phone"));
            return ok("手机号修改成功", null);
        });
        b.route("basicController/updatePassword", c -> {
            JSONObject user = c.user();
            if (!user.getString("password").equals(c.str("oldPassword"))) {
                return fail("旧密码错误");
            }
            if (c.str("newPassword") == null) {
                return fail("新密码不能为空");
            }
            user.put("password", c.str("newPassword"));
            return ok("密码修改成功", null);
        });
        b.route("basicController/updateHead", c -> {
            JSONObject user = c.user();
            if (c.str("head") == null) {
                return fail("头像不能为空");
            }
            user.put("head", c.str("head"));
            return ok("头像修改成功", null);
        });
        b.route("basicController/updateUserName", c -> {
            JSONObject user = c.user();
            if (c.str("userName") == null) {
                return fail("昵称不能为空");
            }
            user.put("name", c.str("userName"));
            return ok("昵称修改成功", null);
        });
        b.route("basicController/feedBack", c -> {
            JSONObject user = c.user();
            if (c.str("Msg") == null) {
                return fail("反馈内容不能为空");
            }
            JSONObject row = new JSONObject();
            row.put("userId", user.getIntValue("userId"));
            row.put("content", c.str("Msg"));
            row.put("createTime", now());
            b.table("feedbacks").add(row);
            return ok("感谢您的反馈", null);
        });
        // a real-name (lecturer) application with its two photos, waiting for review
        b.route("basicController/applyAuth", c -> {
            JSONObject user = c.user();
            if (c.str("IDCon") == null || c.str("IDSeize") == null) {
                return fail("请上传证件照片");
            }
            JSONObject row = new JSONObject();
            row.put("userId", user.getIntValue("userId"));
            for (String f : new String[]{"userName", "identitycard", "careerMsg", "IDCon", "IDSeize", "certificateType"}) {
                row.put(f, c.str(f));
            }
            row.put("status", 0);
            row.put("createTime", now());
            b.table("auths").add(row);
            return ok("提交成功，请等待审核", null);
        });
        // official pushes: rows without userId go to everyone
        b.route("basicController/getMsg", c -> {
            JSONObject user = c.user();
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : b.table("messages")) {
                JSONObject m = (JSONObject) o;
                if (m.get("userId") == null || m.getIntValue("userId") == user.getIntValue("userId")) {
                    rows.add(m);
                }
            }
            JSONObject data = new JSONObject();
            data.put("pushMsg", c.page(rows));
            return ok("获取成功", data);
        });
        // share history: the users who registered through this user's invite
        b.route("basicController/getShareSuccess", c -> {
            JSONObject user = c.user();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : b.findAll("users", "parentId", user.getString("userId"))) {
                JSONObject r = person(u);
                r.put("createTime", u.getString("createTime"));
                rows.add(r);
            }
            JSONObject data = new JSONObject();
            data.put("shareMsg", c.page(rows));
            return ok("获取成功", data);
        });

        // WeChat sign-in stand-in: the code WeChat handed to the app stands for one WeChat user
        b.route("oauth2/access_token", c -> {
            // Unlike WeChat's endpoint, this one ignores appid, secret and grant_type and accepts
            // the same code any number of times, each time minting a fresh token for the same
            // openid, where WeChat rejects a code used twice.
            String code = c.str("code");
            if (code == null) {
                JSONObject err = new JSONObject();
                err.put("errcode", 40029);
                err.put("errmsg", "invalid code");
                return err;
            }
            JSONObject t = new JSONObject();
            t.put("access_token", "wxat_" + UUID.randomUUID());
            // The expiry is reported but never enforced here: a token stays valid until the store
            // is reset, whereas WeChat's expires after that many seconds.
            t.put("expires_in", 7200);
            t.put("openid", "openid_" + code);
            t.put("unionid", "unionid_" + code);
            t.put("scope", "snsapi_userinfo");
            b.map("wxTokens").put(t.getString("access_token"), code);
            return t;
        });
        b.route("sns/userinfo", c -> {
            String code = b.map("wxTokens").getString(c.str("access_token"));
            if (code == null || !("openid_" + code).equals(c.str("openid"))) {
                JSONObject err = new JSONObject();
                err.put("errcode", 40001);
                err.put("errmsg", "invalid credential");
                return err;
            }
            // This reply has fewer fields than WeChat's userinfo (no province, city, country or
            // privilege), and the nickname, sex and picture are fixed from the code.
            JSONObject u = new JSONObject();
            u.put("openid", "openid_" + code);
            u.put("unionid", "unionid_" + code);
            u.put("nickname", "微信用户" + code);
            u.put("sex", 1);
            u.put("headimgurl", b.host + "files/wx_" + code + ".png");
            return u;
        });
    }

    private static boolean codeOk(Backend b, Backend.Call c) {
        String code = c.str("code");
        return code != null && code.equals(b.map("codes").getString(c.str("phone")));
    }

    // registration by phone; with an inviter, the new user counts in the inviter's share history
    private static Object regist(Backend b, Backend.Call c, String inviteId) {
        if (!codeOk(b, c)) {
            return fail("验证码错误");
        }
        if (c.str("name") == null || c.str("password") == null) {
            return fail("昵称和密码不能为空");
        }
        if (b.find("users", "phone", c.str("phone")) != null) {
            return fail("该手机号已注册");
        }
        b.map("codes").remove(c.str("phone"));
        JSONObject user = newUser(b, c.str("phone"), c.str("name"), c.str("password"));
        JSONObject inviter = b.find("users", "userId", inviteId);
        if (inviter != null) {
            user.put("parentId", inviter.getIntValue("userId"));
            inviter.put("shareCount", inviter.getIntValue("shareCount") + 1);
        }
        return ok("注册成功", signIn(user));
    }

    private static JSONObject newUser(Backend b, String phone, String name, String password) {
        JSONObject user = new JSONObject();
        user.put("userId", b.nextId());
        user.put("phone", phone);
        user.put("name", name);
        user.put("password", password);
        user.put("head", "");
        user.put("coin", 0);
        user.put("money", 0);
        user.put("activityCount", 0);
        user.put("createTime", now());
        b.table("users").add(user);
        return user;
    }

    // a new token on the row (an earlier one stops working); the reply is the row without the password
    private static JSONObject signIn(JSONObject user) {
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        user.remove("tokenExpired");
        user.put("loginTime", now());
        JSONObject data = (JSONObject) user.clone();
        data.remove("password");
        return data;
    }
}
