// Stand-in for the Hyphenate IM SDK's EMImageMessageBody: the body of an image message, see README.
package com.hyphenate.chat;

import java.io.File;

/**
 * 图片消息体。进程内没有上传，远程地址就是图片文件的本地路径。
 */
public class EMImageMessageBody extends EMMessageBody {
    private final String remoteUrl;

    public EMImageMessageBody(File imageFile) {
        this.remoteUrl = imageFile.getAbsolutePath();
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    public String toString() {
        return "img:\"" + remoteUrl + "\"";
    }
}
