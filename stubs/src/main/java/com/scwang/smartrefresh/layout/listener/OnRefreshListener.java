// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
// called when the content is pulled down past the threshold and released.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
