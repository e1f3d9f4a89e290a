/*
 * Declares the single Retrofit call the app makes. Every operation is POSTed as a RequestEnvelope
 * to one SOAP path, and the reply arrives asynchronously through a SimpleResponse callback.
 */
package com.elvatec.said.network;

import com.elvatec.said.BuildConfig;
import com.elvatec.said.model.SimpleResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * 美发师馆网络请求接口定义
 */
public interface HairStylistService {

    /** 服务器链接地址 */
    public static final String URL_HOST = "http://" + BuildConfig.SERVER_HOST + ":9999/mfo2oappws/xy_cust.html";
    /** 图片服务器链接地址 */
    public static final String IMGROOT = "http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/";
    /** 命名空间 */
    public static final String NAMESPACE = "http://impl.zexpose.mfo2oappws.dawn.com/";

    /**
     * Upload address on the 8081 image server: the same base as IMGROOT with UploadImg appended.
     */
    public static final String UPLOADIMG="http://" + BuildConfig.SERVER_HOST + ":8081/imageUpLoad/UploadImg";

    /** 网络唯一请求方法 */
    @POST("/mfo2oappws/services/ApplogicExpose")
    public void getServices(@Body RequestEnvelope request, Callback<SimpleResponse> callback);
}
