/*
 * Shows the pictures of the folder MyApplication has selected, in a three-column grid, and loads
 * them only once the pictures permission is held. The create button starts the editor with the
 * paths of every picked picture, in pick order. Pictures are read again on each creation or grant,
 * and that reload also empties the earlier picks kept in MyApplication.
 */
package com.galsarel.videoeditor.Anniversary.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.galsarel.videoeditor.Anniversary.MyApplication;
import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.adapter.ImageByPictureAdapter;
import com.galsarel.videoeditor.Anniversary.model.ImagePictureData;
import com.galsarel.videoeditor.Anniversary.utils.Constant;
import com.galsarel.videoeditor.Anniversary.utils.NullRecyclerView;

import java.util.ArrayList;

/**
 * The launcher: the selected folder's pictures, to pick those of the video, and the button that
 * opens the editor with them.
 */
public class StartActivity extends AppCompatActivity {
    /**
     * Request code that ties the permission answer back to this request.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    // Reading pictures comes first; audio, for the editor's music, is asked for with it.
    private static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private ImageByPictureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        NullRecyclerView recyclerView = findViewById(R.id.rvImageAlbum);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setEmptyView(findViewById(R.id.emptyView));
        adapter = new ImageByPictureAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btnCreate).setOnClickListener(v -> openEditor());
        // Only the first permission, which reads pictures, decides whether loading starts now; the
        // second is just asked for alongside it.
        if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the pictures permission, is checked. If it is refused, nothing
        // loads and the grid keeps its empty view.
        if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPictures();
        }
    }

    /**
     * loadAlbums refills MyApplication's shared folder map and clears the picks, so the adapter is
     * told that its whole data set changed.
     */
    private void loadPictures() {
        MyApplication.getInstance().loadAlbums();
        adapter.notifyDataSetChanged();
    }

    private void openEditor() {
        // A picture picked twice was added twice, so its path is sent twice. With no picks, the
        // editor gets an empty list.
        ArrayList<String> paths = new ArrayList<>();
        for (ImagePictureData data : MyApplication.getInstance().getSelectedImages()) {
            paths.add(data.imagePath);
        }
        startActivity(new Intent(this, DemoActivity.class).putStringArrayListExtra(Constant.IMAGE, paths));
    }
}
