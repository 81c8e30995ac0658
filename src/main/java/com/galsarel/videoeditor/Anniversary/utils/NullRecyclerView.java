/*
 * RecyclerView that swaps visibility with a separate empty view. A single observer moves to each
 * adapter set and, on every full change notice, shows the empty view and hides the list when the
 * item count is 0, or does the reverse.
 */
package com.galsarel.videoeditor.Anniversary.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NullRecyclerView extends RecyclerView {

    private View emptyView;
    /**
     * One observer per instance, reused across adapter swaps so it can be unregistered by
     * identity.
     */
    private AdapterDataObserver dataObserver = new EmptyViewObserver();

    public NullRecyclerView(Context context) {
        this(context, null);
    }

    public NullRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer follows the adapter: it leaves the one it watched before.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        // Applies visibility right away for the new adapter, or for no adapter, without waiting
        // for a data change notice.
        dataObserver.onChanged();
    }

    /**
     * Storing the view does not refresh visibility, so the empty view should be set before
     * setAdapter, or the swap waits until the next onChanged.
     */
    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    // Shows the empty view instead of the list when the adapter has no items
    class EmptyViewObserver extends AdapterDataObserver {

        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();

            // With no adapter or no empty view, both visibilities are left unchanged.
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    NullRecyclerView.this.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    NullRecyclerView.this.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
