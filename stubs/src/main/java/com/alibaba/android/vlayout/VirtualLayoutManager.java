// Replacement for vlayout (com.alibaba.android.vlayout), which no registry serves: the RecyclerView
// layout manager for a DelegateAdapter. Every LayoutHelper here is linear, so it lays all items out
// vertically, one under another.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
