package com.elvatec.said.config;

/**
 * 全局常量
 */
public class Constant {
    /** 当前城市id, sent as "cityid" */
    public static String paramCityId;
}
