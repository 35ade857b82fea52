// Stand-in for OnSwipeMenuItemClickListener of the swipe-menu RecyclerView library's 1.0 line (not in
// the served 1.1.4): a click on a swipe-menu item. Called members only.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {

    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
