/*
 * Sender identity for instant messages: uid, nickname and head image.
 */
package com.rensarix.domain.model;

public class ImSendBean {
	public String uid;
	public String nick;
	public String head;
}
