/*
 * Show and hide operations for a view that can be toggled.
 */
package com.elvatec.said.view.expandtab;

public interface ViewBaseAction {
    void show();
    void hide();
}
