/*
 * Message record with a title, creation time and content.
 */
package com.rensarix.domain.model;

public class MessageBean {

	public String title;
	public String createTime;
	public String content;
}
