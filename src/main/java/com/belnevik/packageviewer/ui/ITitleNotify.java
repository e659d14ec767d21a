/*
 * Callback through which a view component hands a new toolbar title to its host.
 */
package com.belnevik.packageviewer.ui;

public interface ITitleNotify {
    void onSetTitle(String title);
}
