/*
 * Exposes one Otto Bus, created at class load, shared by every caller.
 */
package com.elvatec.said.state;

import com.squareup.otto.Bus;

public final class BusProvider {
	private static final Bus BUS = new Bus();

	public static Bus getInstance() {
		return BUS;
	}
}
