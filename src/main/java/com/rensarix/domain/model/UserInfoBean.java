/*
 * Compact user summary: name, head image, coin count, share count and activity count.
 */
package com.rensarix.domain.model;

public class UserInfoBean {

	public String userName;
	public String head;
	public int coin;
	public int shareCount;
	public int activityCount;
}
