/*
 * One share-history entry: the user's name, head image, id and time.
 */
package com.rensarix.domain.model;

public class ShareHistoryBean {

	public String name;
	public String createTime;
	public String head;
	public int userId;
}
