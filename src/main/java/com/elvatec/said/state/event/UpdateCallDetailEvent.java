/*
 * Keeps nothing, not even its constructor argument; only its type carries meaning.
 */
package com.elvatec.said.state.event;

public class UpdateCallDetailEvent {

	public UpdateCallDetailEvent(Object update) {
	}
}
