// Stand-in for the Hyphenate IM SDK's EMMessageBody: the base of text, image and cmd bodies, see README.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
