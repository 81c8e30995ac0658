/*
 * Shows a fixed array of filters, each with a thumbnail, a name and a check mark on the selected
 * one. Labels and images come from the filterItem array. The item handed to the callback comes
 * from the static mItemList at the same position, so setItemList must load at least as many
 * entries as the array holds before binding. The selected index, the list and the callback are
 * static, so every instance shares them. A tap records the index and shows the okay button in
 * DemoActivity's filter view. It reports the item, stores it in Constant and rebinds all rows.
 */
package com.galsarel.videoeditor.Anniversary.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.activities.DemoActivity;
import com.galsarel.videoeditor.Anniversary.model.FilterItem;
import com.galsarel.videoeditor.Anniversary.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private FilterItem[] filterItem;
    /**
     * Static and replaced only in place by setItemList, so other holders of this reference see
     * each update.
     */
    public static List<FilterItem> mItemList = new ArrayList<>();
    /**
     * -1 means no filter is checked.
     */
    public static int mCheckIndexFilter = -1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img, checkImg;
        public TextView txt;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.filter_img);
            checkImg = itemView.findViewById(R.id.filter_check);
            txt = itemView.findViewById(R.id.filter_txt);
        }
    }

    public FilterAdapter(FilterItem[] filterItem) {
        this.filterItem = filterItem;
    }

    /**
     * A null argument is ignored and keeps the previous entries. Otherwise the contents are
     * replaced in place, so the list object keeps its identity.
     */
    public static void setItemList(List<FilterItem> itemList) {
        if (itemList == null)
            return;
        mItemList.clear();
        mItemList.addAll(itemList);
    }

    @Override
    public FilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.demo_filter_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Null means a tap only moves the check mark and shows the okay button.
     */
    private static FilterCallback mCallback;

    public interface FilterCallback {
        void onFilterSelect(FilterItem filterItem);
    }

    public static void setFilterCallback(FilterCallback mCallback) {
        FilterAdapter.mCallback = mCallback;
    }

    @Override
    public void onBindViewHolder(FilterAdapter.ViewHolder holder, final int position) {
        final FilterItem item = filterItem[position];
        holder.img.setImageResource(filterItem[position].getImgRes());
        holder.txt.setText(filterItem[position].getName());

        // get throws if mItemList has fewer entries than the array, for example 5 entries while
        // position 7 is bound.
        final FilterItem item1 = mItemList.get(position);
        // Every bind points Constant.itemListRemove at the shared static list itself.
        Constant.itemListRemove = mItemList;
        Log.d("bindview", "position" + position);
        // The else branch resets recycled rows that may still show another row's check.
        if (mCheckIndexFilter == position) {
            holder.checkImg.setImageResource(R.drawable.ic_filter_check_shape);
        } else {
            holder.checkImg.setImageResource(R.drawable.ic_filter_uncheck_shape);
        }
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCheckIndexFilter = position;

                // DemoActivity.mTopViewFilter must already be inflated when a thumbnail is tapped.
                DemoActivity.mTopViewFilter.findViewById(R.id.okay).setVisibility(View.VISIBLE);
                // The last-filter fields in Constant change only when a callback is registered.
                if (mCallback != null) {

                    mCallback.onFilterSelect(item1);
                    Constant.itemLastFilter = item1;
                    Constant.itemLastFilterPosition = position;
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterItem.length;
    }

}
