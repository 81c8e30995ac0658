/*
 * Backs the sticker picker's grid. Each position holds a newMovie1 whose icon is shown in a plain
 * ImageView 120 dp tall. A tap reports that icon and the row's current position to one listener,
 * and is ignored while none is set. Subclasses change only how the picture is drawn, through
 * showPicture.
 */
package com.galsarel.videoeditor.Anniversary.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.videoeditor.Anniversary.model.newMovie1;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/**
 * The sticker picker's grid: each item's picture. A tap tells the listener the item's drawable id
 * and its position.
 */
public class sts_ofline1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    /**
     * Every element must be a newMovie1, or binding fails with a ClassCastException.
     */
    private final List<Object> items;
    private OnRecyclerViewItemClickListener listener;

    /** nativeAds: the native ads loaded for the picker; none loads in this build. */
    public sts_ofline1(Context context, List<Object> items, List<NativeAd> nativeAds) {
        this.context = context;
        this.items = items;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(android.view.View view, int icon, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Worked example: 120 dp at a density of 2.0 gives 240 px, and the cast drops any
        // fraction.
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int icon = ((newMovie1) items.get(position)).getIcon();
        showPicture((ImageView) holder.itemView, icon);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so it follows moves made after binding. It is
                // NO_POSITION (-1) if the row has been removed.
                listener.onItemClick(v, icon, holder.getAdapterPosition());
            }
        });
    }

    protected void showPicture(ImageView imageView, int icon) {
        imageView.setImageResource(icon);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
