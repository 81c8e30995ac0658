/*
 * Lists the editor's transitions using the filter list's item layout and view holder, marks the
 * tapped row and reports the tapped transition to one static callback. Each row's picture and name
 * come from transferItem, while the item handed on comes from mItemList at the same position.
 * mItemList must therefore hold at least getItemCount() items. The check index, the list and the
 * callback are static, so they outlive any one adapter.
 */
package com.galsarel.videoeditor.Anniversary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.activities.DemoActivity;
import com.galsarel.videoeditor.Anniversary.model.TransferItem;
import com.galsarel.videoeditor.Anniversary.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The transitions' twin of FilterAdapter: thumbnails and names come from transferItem, and the item
 * passed to the callback comes from the static mItemList at the same position.
 */
public class TransitionAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private TransferItem[] transferItem;
    public static List<TransferItem> mItemList = new ArrayList<>();
    /**
     * -1 means no row is checked; a tap sets it to that row's position.
     */
    public static int mCheckIndexTransition = -1;
    private static TransferCallback mCallback;

    public interface TransferCallback {
        void onTransferSelect(TransferItem transferItem);
    }

    public TransitionAdapter(TransferItem[] transferItem) {
        this.transferItem = transferItem;
    }

    /**
     * A null list leaves the current one in place. Otherwise the items are copied in, so later
     * changes to the caller's list do not reach this one.
     */
    public static void setItemList(List<TransferItem> itemList) {
        if (itemList == null)
            return;
        mItemList.clear();
        mItemList.addAll(itemList);
    }

    public static void setTransferCallback(TransferCallback mCallback) {
        TransitionAdapter.mCallback = mCallback;
    }

    @Override
    public FilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.demo_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterAdapter.ViewHolder holder, final int position) {
        holder.img.setImageResource(transferItem[position].getImgRes());
        holder.txt.setText(transferItem[position].getName());
        final TransferItem item1 = mItemList.get(position);
        // Every bind also publishes this list to Constant.itemListsRemove.
        Constant.itemListsRemove = mItemList;
        holder.checkImg.setImageResource(mCheckIndexTransition == position
                ? R.drawable.ic_filter_check_shape : R.drawable.ic_filter_uncheck_shape);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckIndexTransition = position;
                // DemoActivity.mTopViewTransfer must already exist when a row is tapped, since
                // this shows its okay control.
                DemoActivity.mTopViewTransfer.findViewById(R.id.okay).setVisibility(View.VISIBLE);
                // The last-transfer fields in Constant are updated only when a callback is set.
                if (mCallback != null) {
                    mCallback.onTransferSelect(item1);
                    Constant.itemLastTransfer = item1;
                    Constant.itemLastTransferPosition = position;
                }
                // Rebinds every row, so the old check mark clears and the new one shows.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return transferItem.length;
    }
}
