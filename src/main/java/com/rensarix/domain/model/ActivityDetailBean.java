/*
 * Detail record of one activity, where isFree and isBuy are int flags and money is a double.
 */
package com.rensarix.domain.model;

public class ActivityDetailBean {

	public String title;
	public String picUrl;
	public String phone;
	public String introduce;
	public int isFree;
	public int isBuy;
	public double money;
	public String beginTime;
	public String contacts;
	public String address;
	public String originator;
}
