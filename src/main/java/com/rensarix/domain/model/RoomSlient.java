/*
 * Response wrapper with status, msg and an empty DataBean payload.
 */
package com.rensarix.domain.model;

public class RoomSlient {

	public DataBean data;
	public int status;
	public String msg;

	public static class DataBean {
	}

	@Override
	public String toString() {
		return "RoomSlient{"
				+ "status=" + status
				+ ", msg='" + msg + '\''
				+ '}';
	}
}
