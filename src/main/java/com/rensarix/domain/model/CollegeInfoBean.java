/*
 * Record of one college entry or its live room. Note that watchNumber and total are strings, while
 * userId, isLiving, identity and notViewNum are ints.
 */
package com.rensarix.domain.model;

public class CollegeInfoBean {

	public String id;
	public String name;
	public String comment;
	public int isLiving;
	public String collegeId;
	public String watchNumber;
	public String roomId;
	public String collegeName;
	public String userName;
	public int userId;
	public String picUrl;
	public String total;
	public String changeTime;
	public String createTime;
	public int identity;
	public int notViewNum;

}
