/*
 * Shows the images of the album currently selected in MyApplication. The count and each item are
 * read from the application on every call, so changing the selected folder and notifying the
 * adapter switches what it shows. Each cell loads its image with Glide and shows a two-digit count
 * over a translucent background when imageCount is non-zero. A tap adds the image to the
 * application's selected images while the limit allows and the image has loaded. It then refreshes
 * that cell and forwards the tap to the optional click listener.
 */
package com.galsarel.videoeditor.Anniversary.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.galsarel.videoeditor.Anniversary.MyApplication;
import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.interfaces.OnItemClickListner;
import com.galsarel.videoeditor.Anniversary.model.ImagePictureData;

public class ImageByPictureAdapter extends RecyclerView.Adapter<ImageByPictureAdapter.Holder> {

    private LayoutInflater inflater;
    /**
     * Glide requests follow the lifecycle of the context passed to the constructor.
     */
    private RequestManager glide;
    /**
     * Album contents, the selected folder and the selected images all live in this application
     * singleton.
     */
    private MyApplication application = MyApplication.getInstance();
    private OnItemClickListner<Object> clickListner;



    public ImageByPictureAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        glide = Glide.with(context);
    }


    public void setOnItemClickListner(OnItemClickListner<Object> clickListner) {
        this.clickListner = clickListner;
    }

    @Override
    public int getItemCount() {
        // Recomputed on each call from the selected folder rather than cached.
        return application.getImageByAlbum(application.getSelectedFolderId()).size();
    }


    public ImagePictureData getItem(int pos) {
        // pos must lie within the current album size.
        return application.getImageByAlbum(application.getSelectedFolderId()).get(pos);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(this.inflater.inflate(R.layout.pictureitems_by_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int pos) {
        final ImagePictureData data = ImageByPictureAdapter.this.getItem(pos);

        holder.textView.setSelected(true);

        // %02d pads the count to two digits, so 3 shows as "03" and 12 as "12". A count of zero
        // shows nothing.
        holder.textView.setText(data.imageCount == 0 ? "" :  String.format("%02d", data.imageCount));
        glide.load(data.imagePath).into(holder.imageView);

        Log.d("android10", "getImageByAlbum: "+data.imagePath);
        // translucent black behind a non-zero count
        holder.textView.setBackgroundColor(data.imageCount != 0 ? 0x50000000 : 0x00000000);
        holder.clickableView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The limit check uses the size of the whole selection against this item's
                // imageCountMax. With a maximum of 10, a tap at 10 selected only shows the toast,
                // while a tap at 9 adds the image.
                if(ImageByPictureAdapter.this.application.getSelectedImages().size() == data.imageCountMax){
                    Toast.makeText(ImageByPictureAdapter.this.application, "Limit 10 images.", Toast.LENGTH_SHORT).show();
                }
                else if (ImageByPictureAdapter.this.application.getSelectedImages().size() <= data.imageCountMax) {
                    // A null drawable means Glide has not put an image into the view, so the tap
                    // shows an error toast instead of adding the image.
                    if (holder.imageView.getDrawable() != null) {
                        ImageByPictureAdapter.this.application.addSelectedImage(data);
                        // Only this cell is rebound, so its count overlay is redrawn from
                        // data.imageCount.
                        ImageByPictureAdapter.this.notifyItemChanged(pos);

                        if (ImageByPictureAdapter.this.clickListner != null) {
                            ImageByPictureAdapter.this.clickListner.onItemClick(v, data);
                        }
                    } else {
                        Toast.makeText(ImageByPictureAdapter.this.application, "Image currpted or not support."
                                , Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        View parent, clickableView;

        public Holder(View parent) {
            super(parent);
            this.parent = parent;
            this.imageView = parent.findViewById(R.id.imageView1);
            this.textView = parent.findViewById(R.id.textView1);
            this.clickableView = parent.findViewById(R.id.clickableView);
        }


        /**
         * Forwards to the adapter's listener only when one is set.
         */
        public void onItemClick(View view, Object data) {

            if (ImageByPictureAdapter.this.clickListner != null) {
                ImageByPictureAdapter.this.clickListner.onItemClick(view, data);
            }
        }
    }
}
