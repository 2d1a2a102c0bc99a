// Replacement for vlayout (com.alibaba.android.vlayout), which no registry serves: the kind of layout
// a DelegateAdapter.Adapter asks for. Only the linear one exists here (see VirtualLayoutManager).
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
