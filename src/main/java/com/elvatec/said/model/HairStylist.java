/*
 * Carries only a boxed Long id, so an unset value stays null rather than 0.
 */
package com.elvatec.said.model;

/**
 * 发型师Model类
 */
public class HairStylist {
	public Long _id;
}
