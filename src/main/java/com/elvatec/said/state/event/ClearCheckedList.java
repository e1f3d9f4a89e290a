/*
 * Has no fields, so a receiver can act only on its type.
 */
package com.elvatec.said.state.event;

public class ClearCheckedList {

}
