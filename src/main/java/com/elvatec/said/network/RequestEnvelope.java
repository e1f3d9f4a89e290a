/*
 * Serialized by Simple XML as a soap:Envelope root element that binds the soap prefix to the SOAP
 * envelope namespace and holds the body as its soap:Body child.
 */
package com.elvatec.said.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * 网络请求的SOAP信封: soap:Envelope holding the soap:Body.
 */
@Root(name = "soap:Envelope")
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soap")
})
public class RequestEnvelope {
    @Element(name = "soap:Body")
    public SoapBody body;

    public void setBody(SoapBody body) {
        this.body = body;
    }
}
