/*
 * Has no fields; its type alone is the signal to receivers.
 */
package com.elvatec.said.state.event;

public class UpdateTodoListEvent {
}
