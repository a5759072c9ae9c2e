/*
 * Singleton wrapper over the WeChat open SDK: it creates and registers one API object for the app
 * id, sends authorization requests for login or binding, and shares web pages or images. Every
 * request goes out through api.sendReq and yields no result inside this class.
 */
package com.rensarix.core.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.rensarix.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信登录、绑定与分享。flag 1 分享给好友，0 分享到朋友圈。
 * 授权结果由 WXEntryActivity 接收，state 为 "bindWx" 时走绑定。
 */
public class WeChatManager {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static WeChatManager instance;
    private IWXAPI api;

    private WeChatManager(Context context) {
        // Uses the application context so the long-lived API object does not keep an Activity
        // alive.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Only the first caller's context is used to build the API.
     */
    public static synchronized WeChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatManager(context);
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    public void loginWx() {
        sendAuth("login");
    }

    public void bindWx() {
        sendAuth("bindWx");
    }

    /**
     * The state string is the only difference between login and bind requests; scope
     * snsapi_userinfo is the same for both.
     */
    private void sendAuth(String state) {
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("您还未安装微信客户端");
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    public void shareUrlToWx(String url, Bitmap thumb, String title, String desc, int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        send(msg, thumb, "webpage", flag);
    }

    public void shareImgToWx(Bitmap img, Bitmap thumb, int flag) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(img));
        send(msg, thumb, "img", flag);
    }

    /**
     * Shared tail of both share methods: attaches the thumbnail if given, tags the request with a
     * transaction id made of type plus current milliseconds, such as "img" followed by the clock
     * value, and picks the scene from flag.
     */
    private void send(WXMediaMessage msg, Bitmap thumb, String type, int flag) {
        if (thumb != null) {
            msg.thumbData = toJpegBytes(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Only flag 1 means a chat session; any other value, 0 or 2 alike, posts to the timeline.
        req.scene = flag == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    // 缩略图不能超过 32K，用 JPEG 压缩
    private static byte[] toJpegBytes(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100 trades image detail for a smaller byte array.
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
