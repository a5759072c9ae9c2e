/*
 * Serializable subcourse record with a long playTime; isFree is a string.
 */
package com.rensarix.domain.model;

import java.io.Serializable;

public class SubCourseBean implements Serializable{
	public String id;
	public int type;//类型 1 视频 2 音频 3 全部
	public int watchNumber;
	public long playTime;
	public String lecturer;
	public String title;
	public String picUrl;
	public String isFree;
}
