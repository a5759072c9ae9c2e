/*
 * Event that carries no data, so posting an instance is itself the signal.
 */
package com.rensarix.domain.eventbus;

public class ToCouresePageEvent {
}
