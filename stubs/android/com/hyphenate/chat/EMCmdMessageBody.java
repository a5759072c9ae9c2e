// Stand-in for the Hyphenate IM SDK's EMCmdMessageBody: the body of a command (cmd) message, see README.
package com.hyphenate.chat;

/**
 * 透传消息体，只带一个 action 字符串。
 */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
