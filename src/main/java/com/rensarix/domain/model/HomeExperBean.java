/*
 * Home trial course entry with its type code and a long playTime.
 */
package com.rensarix.domain.model;

public class HomeExperBean {

	public String id;//体验课的id
	public int type;//1.视频  2.视音频
	public String watchNumber;
	public String author;//老师
	public String title;
	public String picUrl;
	public long playTime;
}
