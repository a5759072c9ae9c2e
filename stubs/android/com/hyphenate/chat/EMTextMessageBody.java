// Stand-in for the Hyphenate IM SDK's EMTextMessageBody: the body of a text message, see README.
package com.hyphenate.chat;

/**
 * 文本消息体。toString() 是 txt:"内容"，调用方去掉前 5 个和最后 1 个字符取出内容。
 */
public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
