package com.rensarix.domain.model;

/**
 * Chat item from a feed; type selects expert or ordinary sender.
 */
public class JingPinChat {

	public String chatName;
	public String chatHead;
	public String chatContent;
	public int type;//type:1 专家消息 type:2 普通用户
}
