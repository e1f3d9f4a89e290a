/*
 * Task template: runAsync produces the result; preExecute and postExecute are optional no-op
 * hooks.
 */
package com.elvatec.said.network;

public abstract class BackgroundCallRunnable<R> {
    /** 请求之前 */
    public void preExecute() {}
    /** 异步操作 */
    public abstract R runAsync();
    /** 请求之后 */
    public void postExecute(R result) {}
}
