/*
 * Holds one process-wide API instance, so every getApi call shares its cached RestAdapter.
 */
package com.elvatec.said.network;

/**
 * 网络访问服务类
 */
public final class APIProvider {

    private static final API api = new API();

    /**
     * 获取API服务接口
     * @return 获取实例
     */
    public static HairStylistService getApi() {
        return api.hairStylistService();
    }
}
