/*
 * Video room record; isCreator is a string, while isBuy is an int.
 */
package com.rensarix.domain.model;

public class VideoBean {

	public String roomTitle;
	public String roomPic;
	public String roomDesc;
	public String videoUrl;
	public int watchNumber;
	public String beginTime;
	public String name;
	public int type;
	public int userId;
	public int isBuy;
	public String head;
	public String isCreator;
}
