/*
 * Tests the picture picker: which pictures it lists, what it shows with no pictures or no access,
 * the pick count and its limit of ten, and the intent it hands the editor. Each test fills
 * FakeMediaStore with generated pictures, either directly or through Journey.launch, which also
 * grants media access. Picks are read back from MyApplication's shared list and the grid's view
 * holders.
 */
package com.galsarel.videoeditor.Anniversary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsarel.videoeditor.Anniversary.activities.DemoActivity;
import com.galsarel.videoeditor.Anniversary.activities.StartActivity;
import com.galsarel.videoeditor.Anniversary.utils.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void launchShowsTheFirstFoldersPictures() throws Exception {
        FakeMediaStore.install();
        // Three pictures, two in folder "1" and one in folder "2", with only image access granted.
        FakeMediaStore.addPicture(tmp.getRoot(), "first", "1", Journey.COLORS[0]);
        FakeMediaStore.addPicture(tmp.getRoot(), "other", "2", Journey.COLORS[1]);
        FakeMediaStore.addPicture(tmp.getRoot(), "second", "1", Journey.COLORS[2]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        RecyclerView grid = start.findViewById(R.id.rvImageAlbum);
        // The grid lists only the two pictures of folder "1".
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void withoutPicturesTheEmptyViewShows() throws Exception {
        // Journey.launch with zero pictures grants access to an empty store.
        StartActivity start = Journey.launch(tmp.getRoot(), 0);

        assertEquals(View.VISIBLE, start.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.rvImageAlbum).getVisibility());
    }

    @Test
    public void withoutAccessItAsksAndLoadsOnceGranted() throws Exception {
        FakeMediaStore.install();
        FakeMediaStore.addPicture(tmp.getRoot(), "first", "1", Journey.COLORS[0]);
        // No access is granted here, so start-up asks for it and lists nothing.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        RecyclerView grid = start.findViewById(R.id.rvImageAlbum);
        assertEquals(0, grid.getAdapter().getItemCount());

        // Replies with exactly the permissions the activity asked for.
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_MEDIA_IMAGES));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Grants in the shadow first, then delivers the result with 0, PERMISSION_GRANTED, for
        // each entry.
        start.onRequestPermissionsResult(shadowOf(start).getLastRequestedPermission().requestCode, asked,
                new int[]{0, 0});

        // The grant makes the activity load the store, and now lists the one picture.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void tappingPicksAndCountsUpToTen() throws Exception {
        StartActivity start = Journey.launch(tmp.getRoot(), 2);
        RecyclerView grid = start.findViewById(R.id.rvImageAlbum);

        Journey.pick(start, 1);
        TextView count = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView1);
        // The label shows the pick's order as two digits.
        assertEquals("01", count.getText().toString());
        for (int i = 0; i < 9; i++) {
            // Picking the same picture again counts again: 1 plus 9 more makes 10.
            Journey.pick(start, 0);
        }
        assertEquals(10, MyApplication.getInstance().getSelectedImages().size());

        ShadowToast.reset();
        // An eleventh pick is refused with a toast and leaves picture 1's label at "01".
        Journey.pick(start, 1);
        assertEquals(10, MyApplication.getInstance().getSelectedImages().size());
        assertEquals("Limit 10 images.", ShadowToast.getTextOfLatestToast());
        count = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView1);
        assertEquals("01", count.getText().toString());
    }

    @Test
    public void theButtonOpensTheEditorWithThePicksInOrder() throws Exception {
        StartActivity start = Journey.launch(tmp.getRoot(), 3);
        // Picks picture 2, then picture 0.
        Journey.pick(start, 2);
        Journey.pick(start, 0);

        start.findViewById(R.id.btnCreate).performClick();

        Intent editor = Journey.nextStarted(start, DemoActivity.class);
        ArrayList<String> paths = editor.getStringArrayListExtra(Constant.IMAGE);
        // The extra lists the paths in tap order, not grid order.
        assertEquals(Arrays.asList(new java.io.File(tmp.getRoot(), "picture2.png").getPath(),
                new java.io.File(tmp.getRoot(), "picture0.png").getPath()), paths);
    }
}
