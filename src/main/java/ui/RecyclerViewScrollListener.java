package ui;

import android.support.v7.widget.GridLayoutManager;

/** Endless scrolling for a grid: the list rule of ListRecyclerViewScrollListener. */
public abstract class RecyclerViewScrollListener extends ListRecyclerViewScrollListener {

    public RecyclerViewScrollListener(GridLayoutManager layoutManager) {
        super(layoutManager);
    }
}
