/*
 * Home recommendation entry; type and watchNum are strings, while status is an int.
 */
package com.rensarix.domain.model;

public class HomeRecommendBean {

	public String id;
	public String tag;
	public String roomTitle;
	public String roomDesc;
	public String type;
	public int status;
	public String picUrl;
	public String watchNum;
}
