/*
 * Launches the picker on six generated pictures in target/start-pictures and waits until all six
 * grid cells show their image. It then draws the window's decor view into a bitmap and writes it
 * as a PNG, which the NATIVE graphics mode makes real pixels.
 */
package com.galsarel.videoeditor.Anniversary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.videoeditor.Anniversary.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host: launches the launcher activity on a few pictures
 * and writes a picture of its screen to target/start-screen.png. Run by the README's start command,
 * not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Kept under target rather than in a temporary folder; mkdirs leaves an existing folder as
        // it is.
        File pictures = new File("target/start-pictures");
        pictures.mkdirs();
        StartActivity start = Journey.launch(pictures, 6);
        RecyclerView grid = start.findViewById(R.id.rvImageAlbum);
        // All six cells must be bound and decoded, or the picture would show empty cells.
        Journey.idleUntil("pictures shown", () -> {
            for (int i = 0; i < 6; i++) {
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
                if (holder == null || ((ImageView) holder.itemView.findViewById(R.id.imageView1)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        View screen = start.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("StartActivity's screen: " + out.getAbsolutePath());
    }
}
