/*
 * Stand-in of the WeChat SDK's API interface (a payment service): the stand-in behind it never
 * pays.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /**
     * Whether the payment app is there to pay with.
     */
    boolean isWXAppInstalled();
}
