package com.rensarix.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.rensarix.stub.Backend.fail;
import static com.rensarix.stub.Backend.now;
import static com.rensarix.stub.Backend.ok;

/**
 * Backend stand-in: the wallet. Coins ("coin" on the users row) are bought by charge; earnings
 * ("money", in 元) are withdrawn to Alipay. Table "chargeScale": the tiers {price in 分, amount in
 * coins}; "profitChanges": the users' money changes; "withdrawals": the withdrawals made.
 */
final class WalletApi {

    static void register(Backend b) {
        b.route("infoController/getUserWallet", c -> {
            JSONObject user = c.user();
            JSONObject data = new JSONObject();
            data.put("yycoin", user.getIntValue("coin"));
            data.put("money", user.getDoubleValue("money"));
            return ok("获取成功", data);
        });
        b.route("basicController/getChargeScale", c -> {
            JSONObject data = new JSONObject();
            data.put("charge", b.table("chargeScale"));
            return ok("获取成功", data);
        });
        // the app sends only the amount in 元; the reply is the raw charge, or a plain-text refusal
        b.route("basicController/RMBToCcoin", c -> {
            JSONObject user = c.user();
            double amount = c.str("amount") == null ? 0 : Double.parseDouble(c.str("amount"));
            if (amount <= 0) {
                return "充值金额有误";
            }
            JSONObject order = b.chargeRow(user, "coin", null, amount, c.num("chargeType", 0));
            order.put("coins", coins(b, amount));
            return order.getJSONObject("charge");
        });
        b.route("basicController/alipayTransfer", c -> {
            JSONObject user = c.user();
            double amount = c.str("amount") == null ? 0 : Double.parseDouble(c.str("amount"));
            if (amount <= 0 || amount > user.getDoubleValue("money")) {
                return fail("提现金额超出可提现收益");
            }
            user.put("money", Math.round((user.getDoubleValue("money") - amount) * 100) / 100.0);
            String time = now();
            JSONObject w = new JSONObject();
            w.put("userId", user.getString("userId"));
            w.put("amount", amount);
            w.put("aliAccount", c.str("aliAccount"));
            w.put("aliUserName", c.str("aliUserName"));
            w.put("time", time);
            b.table("withdrawals").add(w);
            // type 2 shows as a decrease in 元 (MoneyBlockLayout)
            profit(b, user.getString("userId"), time, "2", amount, "提现到支付宝");
            return ok("提现申请已提交", null);
        });
        // newest first
        b.route("infoController/getProfitChange", c -> {
            JSONObject user = c.user();
            List<JSONObject> rows = new ArrayList<>(b.findAll("profitChanges", "userId", user.getString("userId")));
            Collections.reverse(rows);
            return ok("获取成功", c.page(rows));
        });
    }

    /** A line of the user's earnings: type 2 a withdrawal in 元, 3 an income in 分 (MoneyBlockLayout). */
    static void profit(Backend b, String userId, String time, String type, Object count, String way) {
        JSONObject p = new JSONObject();
        p.put("userId", userId);
        p.put("time", time);
        p.put("type", type);
        p.put("change_count", count);
        p.put("change_way", way);
        b.table("profitChanges").add(p);
    }

    /** The coins an amount buys: its tier's, or else at the rate of the last tier (the custom amount's). */
    private static int coins(Backend b, double amountYuan) {
        long fen = Math.round(amountYuan * 100);
        JSONArray scale = b.table("chargeScale");
        for (Object o : scale) {
            JSONObject tier = (JSONObject) o;
            if (Math.round(tier.getDoubleValue("price")) == fen) {
                return tier.getIntValue("amount");
            }
        }
        JSONObject last = scale.getJSONObject(scale.size() - 1);
        return (int) (fen * last.getIntValue("amount") / Math.round(last.getDoubleValue("price")));
    }
}
