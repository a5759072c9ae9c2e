/*
 * Event that carries one int id, which the constructor sets.
 */
package com.rensarix.domain.eventbus;

public class VideoOnclickEvent {

	public int id;

	public VideoOnclickEvent(int id) {
		this.id = id;
	}
}
