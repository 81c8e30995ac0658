/*
 * Shows frame thumbnails and marks the selected one with a check that is visible only on that row.
 * A tap shows the okay button in DemoActivity's frames view and records the position in the static
 * mCheckIndexFrame and in Constant.itemLastFrame. It then passes the position to the frame
 * interface's setFrame. The interface is held in a static field, so taps in any instance go to the
 * interface given to the most recently constructed adapter.
 */
package com.galsarel.videoeditor.Anniversary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.activities.DemoActivity;
import com.galsarel.videoeditor.Anniversary.interfaces.frameOnClickInterface;
import com.galsarel.videoeditor.Anniversary.model.FrameItem;
import com.galsarel.videoeditor.Anniversary.utils.Constant;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {


    private FrameItem[] frameItem;

    /**
     * Static and overwritten by each constructor.
     */
    public static frameOnClickInterface frameOnClickInterface;
    /**
     * -1 means no frame is checked.
     */
    public static int mCheckIndexFrame = -1;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img, checkImg;


        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.frame_img);
            checkImg = itemView.findViewById(R.id.frame_check);

        }
    }

    public FrameAdapter(FrameItem[] frameItem, com.galsarel.videoeditor.Anniversary.interfaces.frameOnClickInterface onClickInterface) {
        this.frameItem = frameItem;
        this.frameOnClickInterface=onClickInterface;
    }


    @NonNull
    @Override
    public FrameAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.demo_frame_item, parent, false);
        FrameAdapter.ViewHolder vh = new FrameAdapter.ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull FrameAdapter.ViewHolder holder, final int position) {
        final FrameItem item = frameItem[position];
        holder.img.setImageResource(frameItem[position].getImgRes());
        // Rows other than the selected one hide the check entirely, so the uncheck image set below
        // is never visible.
        holder.checkImg.setVisibility(position== mCheckIndexFrame ? View.VISIBLE : View.GONE);
        // For example, with mCheckIndexFrame at 2, row 2 shows the rectangular check and every
        // other row hides it.
        if (mCheckIndexFrame == position) {
            holder.checkImg.setImageResource(R.drawable.ic_filter_check_shape_rectframe);
        } else {
            holder.checkImg.setImageResource(R.drawable.ic_filter_uncheck_shape);
        }
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DemoActivity.mTopViewFrames must already be inflated when a thumbnail is tapped.
                DemoActivity.mTopViewFrames.findViewById(R.id.okay).setVisibility(View.VISIBLE);
                // The rows are rebound by setFrame below, which notifies this adapter, so the check
                // mark moves at once.
                mCheckIndexFrame = position;
                // Constant.itemLastFrame keeps the same position index as mCheckIndexFrame, not a
                // FrameItem.
                Constant.itemLastFrame=position;
                frameOnClickInterface.setFrame(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frameItem.length;
    }

}
