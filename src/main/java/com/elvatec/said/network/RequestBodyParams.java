/*
 * Builds the SOAP envelope for one request by nesting a CallMethod inside a SoapBody inside a
 * RequestEnvelope.
 */
package com.elvatec.said.network;

import org.json.JSONObject;

/**
 * 网络请求body封装类
 */
public class RequestBodyParams {

    /**
     * 根据接口类型和请求参数包装RequestEnvelope
     * @param type_name    接口类型
     * @param requestParams    请求参数
     * @return 请求体
     */
    public RequestEnvelope setRequestBody(String type_name, RequestParams requestParams) {
        CallMethod callMethod = new CallMethod();
        callMethod.setType(type_name);
        // Empty by default, so a null RequestParams still yields an inpara element. For example,
        // type getShop with shopid 12 gives inpara {"shopid":"12"}.
        String params = "";
        if (requestParams != null)
        {
            JSONObject jsonObject = new JSONObject(requestParams.getParams());
            params = jsonObject.toString();
        }
        callMethod.setInpara(params);
        SoapBody soapBody = new SoapBody();
        soapBody.setCallMethod(callMethod);
        RequestEnvelope requestEnvelope = new RequestEnvelope();
        requestEnvelope.setBody(soapBody);
        return requestEnvelope;
    }
}
