/*
 * Maps to the soap:Body element and holds the single ns2:callMethod element of an outgoing
 * request.
 */
package com.elvatec.said.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "soap:Body")
public class SoapBody
{
	@Element(name = "ns2:callMethod")
	public CallMethod callMethod;

	public CallMethod getCallMethod()
	{
		return callMethod;
	}

	public void setCallMethod(CallMethod callMethod)
	{
		this.callMethod = callMethod;
	}
}
