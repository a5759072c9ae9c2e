/*
 * Chat message record with sender name, image, time, type and content.
 */
package com.rensarix.domain.model;

public class ChatBean {

	public String name;
	public String imgUrl;
	public String createTime;
	public int type;
	public String content;
}
