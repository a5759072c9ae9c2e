/*
 * Serializable course package record with a float price and an int isBuy flag.
 */
package com.rensarix.domain.model;

import java.io.Serializable;

public class CoursePkgBean implements Serializable{

	public String id;
	public String title;
	public String changeTime;
	public String createTime;
	public String picUrl;
	public String comment;
	public String lecturer;
	public float money;
	public int isBuy;
}
