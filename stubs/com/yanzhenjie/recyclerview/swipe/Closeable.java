// Stand-in for Closeable of the swipe-menu RecyclerView library's 1.0 line (not in the served 1.1.4):
// an open swipe menu that can be closed. Called members only.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {

    void smoothCloseMenu();
}
