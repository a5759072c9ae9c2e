/*
 * Serializable live room record that uses snake_case field names.
 */
package com.rensarix.domain.model;

import java.io.Serializable;

public class GoodLiveBean implements Serializable {

	public String id;
	public String room_title;
	public String room_pic;
	public String room_desc;
	public int status;
	public String begin_time;
	public String end_time;
	public String videoUrl;
	public String room_id;
	public int watch_number;
	public int type;
	public String lecturer;
	public String lecturer_head;
	public String lecturer_desc;
	public double money;
	public int isBuy;

	/**
	 * Free-form message string carried along with the room data.
	 */
	public String msg;
	//拉流地址
	public String pull_url;
	//播放时 直播时间
	public long liveTime;
}
