/*
 * Lists font styles, each label drawn in its own typeface, and highlights the one last tapped. A
 * tap passes the model to the listener set through setOnItemClickListenerF and stores the position
 * in the static row_index. It then rebinds every row, so only that row gets the highlighted border
 * and the slide animation. row_index is shared by all instances and reset to -1 by each
 * constructor. The listener must be set before the first tap.
 */
package com.galsarel.videoeditor.Anniversary.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.model.FontRecyclerModel;

import java.util.List;

public class FontAdapterRecycler extends RecyclerView.Adapter<FontAdapterRecycler.MyViewHolder>{
private List<FontRecyclerModel> fontsModels;
Animation scaleUp;
/**
 * -1 means no font is selected. Because the field is static, a later adapter's constructor clears
 * an earlier adapter's selection.
 */
public static int row_index;
private Context Context;
public static Typeface fonts[] = new Typeface[0];
public ClickListenerF<FontRecyclerModel> clickListener;

public class MyViewHolder extends RecyclerView.ViewHolder{
    LinearLayout relativeLayout;
    public TextView textViewFonts;

    public MyViewHolder( View view){
        super(view);

        relativeLayout = view.findViewById(R.id.fonts_border);
        textViewFonts = view.findViewById(R.id.fonts_txt);

        // Each holder overwrites the adapter's shared animation, so bind uses the instance from
        // the latest holder.
        scaleUp = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_bottom);
    }
}

public FontAdapterRecycler(List<FontRecyclerModel> fontsModels) {
    this.fontsModels = fontsModels;
    row_index=-1;
}
@NonNull
@Override
public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.fonts_layout, parent, false);
    return new MyViewHolder(view);
}

@Override
public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
    final FontRecyclerModel fontRecyclerModel = fontsModels.get(position);
    holder.textViewFonts.setText(fontRecyclerModel.getmFontsStyles());
    // Drawing the label in the model's typeface lets each row preview its font.
    holder.textViewFonts.setTypeface(fontRecyclerModel.getTf());
    holder.textViewFonts.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickListener.onItemClickF(fontRecyclerModel);
            // The captured position is stored, then every row is rebound so the previous highlight
            // is cleared.
            row_index=position;
            notifyDataSetChanged();
        }
    });
    // For example, after tapping row 2 only row 2 animates and gets fonthighlighted. Recycled rows
    // get button_shadow back in the else branch.
    if(row_index==position){

        holder.textViewFonts.startAnimation(scaleUp);
        holder.relativeLayout.setBackgroundResource(R.drawable.fonthighlighted);

    }
    else
    {
        holder.relativeLayout.setBackgroundResource(R.drawable.button_shadow);

    }

}


@Override
public int getItemCount() {
    return fontsModels.size();
}

/**
 * Callback type for font taps. It is invoked with the bound FontRecyclerModel.
 */
public interface ClickListenerF<TF> {
    void onItemClickF(TF data);
}

public void setOnItemClickListenerF(ClickListenerF<FontRecyclerModel> clickListenersf) {
    this.clickListener = clickListenersf;
}


}
