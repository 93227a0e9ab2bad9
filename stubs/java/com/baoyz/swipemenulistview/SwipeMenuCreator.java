// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator of SwipeMenuListView (not served by
// any registry).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
