/*
 * Maps an operation call to an ns2:callMethod XML element whose type and inpara children carry the
 * operation name and its parameter string.
 */
package com.elvatec.said.network;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "ns2:callMethod")
@NamespaceList({
        @Namespace(reference = "http://zexpose.mfo2oappws.dawn.com/", prefix = "ns2")
})
public class CallMethod {
    @Element(name = "type")
    public String type;//接口名称

    // Filled by RequestBodyParams with a JSON text, or with an empty string when no parameters
    // were given.
    @Element(name = "inpara")
    public String inpara;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInpara() {
        return inpara;
    }

    public void setInpara(String inpara) {
        this.inpara = inpara;
    }
}
