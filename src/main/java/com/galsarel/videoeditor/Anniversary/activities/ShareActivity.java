/*
 * Plays the recorded video named by Constant.savedVideo as soon as the screen opens. The share
 * button hands that same file to a chooser as a content URI. Leaving with back raises the shared
 * Constant.shareback flag.
 */
package com.galsarel.videoeditor.Anniversary.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.galsarel.videoeditor.Anniversary.R;
import com.galsarel.videoeditor.Anniversary.utils.Constant;

import java.io.File;

/**
 * Plays the saved video (Constant.savedVideo) and shares it.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        VideoView videoView = findViewById(R.id.sharevideo);
        videoView.setVideoURI(Constant.savedVideo);
        videoView.start();
        findViewById(R.id.share).setOnClickListener(v -> share());
    }

    /**
     * getUriForFile throws unless a provider is declared under this exact authority (the package
     * name plus ".fileprovider") and that provider covers the file's directory.
     */
    private void share() {
        // savedVideo is a file: URI or a bare path; either way its path names the file.
        Uri video = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                new File(Constant.savedVideo.getPath()));
        // Without the read-grant flag, the app picked in the chooser could not open the content
        // URI it receives.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, video)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share_video)));
    }

    @Override
    public void onBackPressed() {
        // The flag is set before super, because super finishes the activity.
        Constant.shareback = true;
        super.onBackPressed();
    }
}
