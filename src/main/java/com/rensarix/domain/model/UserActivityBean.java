/*
 * Short activity entry shown in a user's own list.
 */
package com.rensarix.domain.model;

public class UserActivityBean {

	public String originator;
	public String picUrl;
	public String beginTime;
	public String id;
	public String title;
}
