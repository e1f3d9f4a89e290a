/*
 * Network call template: doBackgroundCall may throw RetrofitError; onSuccess and onError must be
 * implemented, while onPreCall and onFinished default to no-ops.
 */
package com.elvatec.said.network;

import retrofit.RetrofitError;

public abstract class NetworkCallRunnable<R> {
    /** 返回请求结果 */
    public abstract R doBackgroundCall() throws RetrofitError;
    /** 解析完成 */
    public void onFinished() {}
    /** 请求前返回 */
    public void onPreCall() {}
    /** 请求失败 */
    public abstract void onError(RetrofitError error);
    /** 请求成功 */
    public abstract void onSuccess(R result);
}
