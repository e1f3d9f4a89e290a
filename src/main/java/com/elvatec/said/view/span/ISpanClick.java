/*
 * Callback carrying the id of a clicked text span.
 */
package com.elvatec.said.view.span;

/**
 * Description : 接口回调，传值
 */
public interface ISpanClick {
    void onClick(int clickSpanId);
}
