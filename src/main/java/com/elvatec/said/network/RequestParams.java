package com.elvatec.said.network;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class RequestParams
{
    HashMap<String, String> array;

    public RequestParams()
    {
        array =new LinkedHashMap<>();
    }

    public void addParameters(String key, String value)
    {
        if(!TextUtils.isEmpty(key)) {
            array.put(key, value);
        }
    }

    public HashMap<String, String> getParmas()
    {
        return array;
    }
}
