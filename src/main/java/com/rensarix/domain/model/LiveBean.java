/*
 * Serializable live room record with push and pull URLs, creator and forbid flags, and an itemType
 * for list display.
 */
package com.rensarix.domain.model;

import java.io.Serializable;

public class LiveBean implements Serializable{

	public int itemType;
	public String beginTime;
	public int userId;
	public String name;
	/**
	 * Kept apart from pullUrl below; both fields exist side by side.
	 */
	public String pullRtmpUrl;
	public int type;
	public int isCreator;
	public String pushUrl;
	public String pullUrl;
	public String roomTitle;
	public String roomDesc;
	public String roomId;
	public int status;
	public String roomPic;
	public String id;
	public String videoUrl;
	public String head;
	public int isCollect;
	public int isForbid;
}
