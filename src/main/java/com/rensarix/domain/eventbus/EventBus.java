/*
 * Gives the whole app one greenrobot EventBus, built with the generated RensaRixEventBusIndex so
 * that subscriber lookup can use the index.
 */
package com.rensarix.domain.eventbus;

import com.rensarix.RensaRixEventBusIndex;

public class EventBus {

	public static org.greenrobot.eventbus.EventBus getInstance() {
		return SingelHolder.bus;
	}

	// Lazily created holder for the shared default bus
	private static class SingelHolder {
		/**
		 * installDefaultEventBus also makes this bus the library default, and it fails if a
		 * default bus already exists.
		 */
		private static org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.builder().addIndex(new RensaRixEventBusIndex()).installDefaultEventBus();
	}
}
