// Replacement for vlayout (com.alibaba.android.vlayout), which no registry serves: items one under
// another, the full width.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
