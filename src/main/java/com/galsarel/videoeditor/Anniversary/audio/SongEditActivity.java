/*
 * Queries MediaStore for every audio file, sorted by title, and fills two lists in the same row
 * order: each file's path and its title. The titles are shown in a plain list. A tap stores the
 * matching path as MyApplication's music, returns RESULT_OK and closes the screen.
 */
package com.galsarel.videoeditor.Anniversary.audio;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.galsarel.videoeditor.Anniversary.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's audio tracks; tapping one hands it to MyApplication for the editor and
 * finishes.
 */
public class SongEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<MusicData> tracks = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE};
        // Try-with-resources closes the cursor. A null cursor leaves both lists empty, and the
        // screen then shows an empty list.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                tracks.add(new MusicData(cursor.getString(0)));
                titles.add(cursor.getString(1));
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped position indexes tracks directly, because both lists were filled together
            // row by row.
            MyApplication.getInstance().setMusicData(tracks.get(position));
            setResult(RESULT_OK);
            finish();
        });
        setContentView(listView);
    }
}
