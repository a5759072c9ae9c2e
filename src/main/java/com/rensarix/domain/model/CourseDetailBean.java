/*
 * Serializable course record that covers the video, lecturer details, buy and free flags, and the
 * parent package price.
 */
package com.rensarix.domain.model;

import java.io.Serializable;

public class CourseDetailBean implements Serializable{

	public String id;
	public String title;
	public String changeTime;
	public String createTime;
	public String picUrl;
	public String video;
	public int watchNumber;
	public int isFree;
	public int isBuy;
	public String lecturer;
	public String lecturerHead;
	public String lecturerDesc;
	public String comment;
	public String keyWord;
	public int type;
	public String parentId;
	/**
	 * Float price of the parent package that parentId refers to.
	 */
	public float parentMoney;
	/**
	 * Starts at -1, so an unset collect state can be told apart from zero.
	 */
	public int isCollect = -1;


}
