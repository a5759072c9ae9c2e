/*
 * Input for creating a live session, where beginTime is a long rather than a string.
 */
package com.rensarix.domain.model;

public class CreateLiveBean {
	public String collegeId;
	public String title;
	public String picUrl;//课程介绍图片
	public String desc;
	public long beginTime;//开始时间
	public int type;
}
