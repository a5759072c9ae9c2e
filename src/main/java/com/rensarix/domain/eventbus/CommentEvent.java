/*
 * Event object that carries one comment string, which the constructor sets.
 */
package com.rensarix.domain.eventbus;

public class CommentEvent {

	public String comment;

	public CommentEvent(String comment) {
		this.comment = comment;
	}
}
