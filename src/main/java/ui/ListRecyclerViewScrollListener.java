package ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Endless scrolling for a list: when the last rows come into view, asks once for the next page and
 * waits until the list has grown before asking again. Pull to refresh is enabled only while the
 * list is at its top.
 */
public abstract class ListRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /** How many rows before the end the next page is asked for. */
    private static final int VISIBLE_THRESHOLD = 2;
    private final LinearLayoutManager layoutManager;
    private int previousTotal = 0;
    private boolean loading = false;
    private int page = 0;

    public ListRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onSwipeEnable(layoutManager.findFirstCompletelyVisibleItemPosition() <= 0);
        int total = layoutManager.getItemCount();
        if (loading && total > previousTotal) {
            loading = false;
        }
        if (!loading && total > 0 && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            previousTotal = total;
            loading = true;
            onLoadMore(++page);
        }
    }

    public abstract void onLoadMore(int page);

    public void onSwipeEnable(boolean enable) {
    }
}
