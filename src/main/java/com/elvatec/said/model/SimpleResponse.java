/*
 * Maps a SOAP callMethod response with Simple XML. The root is matched by ROOT_NAME with the ns2
 * prefix declared, and strict = false skips unknown elements. The text of the return element under
 * Body/callMethodResponse becomes responseReturn.
 */
package com.elvatec.said.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * SOAP callMethod response wrapper
 */
@Root(name = SimpleResponse.ROOT_NAME, strict = false)
@NamespaceList({
		@Namespace(reference = "http://ws.service.example/", prefix = "ns2")
})
public class SimpleResponse {
	public static final String ROOT_NAME = "ns2:callMethodResponse";
	// Because required is true, deserialization fails when the return element is absent.
	@Element(name = "return", required = true)
	@Path("Body/callMethodResponse")
	private String responseReturn;

	public String getResponseReturn() {
		return responseReturn;
	}

	public void setResponseReturn(String responseReturn) {
		this.responseReturn = responseReturn;
	}
}
