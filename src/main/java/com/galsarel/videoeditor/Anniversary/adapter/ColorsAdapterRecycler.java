/*
 * Shows a row of color swatches and highlights the one last tapped. A tap passes the swatch's
 * model to the click listener and stores its position in the static row_index. It then rebinds
 * every row, so only that row gets the highlighted background and the slide animation. Because
 * row_index is static, it is shared by all instances, and each constructor resets it to -1. Set
 * the listener through setOnItemClickListener before the first tap, because onClick calls it
 * directly.
 */
package com.galsarel.videoeditor.Anniversary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.interfaces.ClickListenercolor;
import com.galsarel.videoeditor.Anniversary.model.ColorRecyclerModel;

import java.util.List;

public class ColorsAdapterRecycler extends RecyclerView.Adapter<ColorsAdapterRecycler.MyViewHolder> {

    /**
     * Each new holder reloads this field, so bind always uses the animation instance from the most
     * recently created holder.
     */
    Animation scaleUp;
    Context context;
    /**
     * -1 means no swatch is selected. Any other value is an adapter position.
     */
    public static int row_index;
    private List<ColorRecyclerModel> colorlistgrid;
    public ClickListenercolor<ColorRecyclerModel> clickListener;

    public ColorsAdapterRecycler(List<ColorRecyclerModel> colorlistgrid) {
        this.colorlistgrid = colorlistgrid;
        row_index = -1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        RelativeLayout relativeLayout;

        public MyViewHolder( View view) {
            super(view);
            image = view.findViewById(R.id.imagecolor1);
            relativeLayout = view.findViewById(R.id.change_backgroudid9);
            scaleUp = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_bottom);
            relativeLayout.invalidate();
        }
    }

    @NonNull
    @Override
    public ColorsAdapterRecycler.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maincircularview, parent, false);
        return new ColorsAdapterRecycler.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ColorsAdapterRecycler.MyViewHolder holder, final int position) {
        final ColorRecyclerModel colorRecModel = colorlistgrid.get(position);

        // getmColor is used as a drawable resource id, not as a color value.
        holder.image.setImageResource(colorRecModel.getmColor());
        holder.image.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                clickListener.onItemClick(colorRecModel);
                // position is the value captured when this row was bound. notifyDataSetChanged
                // then rebinds every row, which clears the old highlight.
                row_index=position;
                notifyDataSetChanged();
            }
        });
        // For example, tapping row 3 sets row_index to 3, so the rebind gives row 3 header_bg and
        // the animation. The else branch has to reset the background because a recycled holder may
        // still show the highlight from another row.
        if(row_index==position){

            holder.relativeLayout.setBackgroundResource(R.drawable.header_bg);
            holder.image.startAnimation(scaleUp);
        }
        else
        {
            holder.relativeLayout.setBackgroundResource(R.drawable.circular_button_shadow);

        }

    }


    @Override
    public int getItemCount() {
        return colorlistgrid.size();
    }


    public void setOnItemClickListener(ClickListenercolor<ColorRecyclerModel> clickListeners) {
        this.clickListener = clickListeners;
    }


}
