// Stand-in for SmartRefreshLayout 1.1.0-alpha (not served by Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * A layout that can refresh its content; SmartRefreshLayout implements it.
 */
public interface RefreshLayout {

    boolean autoRefresh();

    RefreshLayout finishRefresh();
}
