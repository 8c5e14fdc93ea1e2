// Stand-in for vlayout (its served build targets the old support library): how a sub-adapter's
// rows are laid out.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
