/*
 * Collects request parameters in insertion order in a LinkedHashMap. Empty or null keys are
 * dropped, and a repeated key replaces its earlier value.
 */
package com.elvatec.said.network;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class RequestParams
{
    HashMap<String, String> params;

    public RequestParams()
    {
        params =new LinkedHashMap<>();
    }

    public void addParameters(String key, String value)
    {
        if(!TextUtils.isEmpty(key)) {
            params.put(key, value);
        }
    }

    public HashMap<String, String> getParams()
    {
        return params;
    }
}
