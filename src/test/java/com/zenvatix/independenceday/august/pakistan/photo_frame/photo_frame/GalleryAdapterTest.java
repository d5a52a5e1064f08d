/*
 * Exercises GalleryRvAdapter over three files created in the GALLERY folder and shown in a
 * RecyclerView that is laid out by hand. row runs measure and layout before each lookup, so
 * holders reflect the adapter's latest state. The tests check that each row tags its file, that
 * delete mode shows the tick boxes, and that ticks toggle files in and out of the delete list.
 * They also check that deleteSelected removes both the file and its row, and that clearList leaves
 * rows unticked.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.adapter.GalleryRvAdapter;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.adapter.GalleryRvHolders;
import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryAdapterTest {
    private final List<File> files = new ArrayList<>();
    private GalleryRvAdapter adapter;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 3; i++) {
            // createTempFile picks a distinct name for each call, so the three rows hold different
            // files.
            files.add(FileUtils.getInstance(app).createTempFile(DirType.GALLERY, "IMG_", ".png"));
        }
        adapter = new GalleryRvAdapter(app, files);
        list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
    }

    private GalleryRvHolders row(int position) {
        // Measuring and laying out at a fixed 500 by 2000 binds holders for the current data.
        // Without this step, findViewHolderForAdapterPosition would have no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 2000);
        return (GalleryRvHolders) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheFilesAndDeletesTheSelectedOne() {
        File first = files.get(0), second = files.get(1);
        // A click listener is set because ticks add nothing to the delete list without one, as the
        // second test shows.
        adapter.setOnClickListener(view -> { });
        assertEquals(first, row(0).ivGallery.getTag());
        assertEquals(View.GONE, row(0).acCheckBoxDelete.getVisibility());
        adapter.setDeleteMode(true);
        assertEquals(View.VISIBLE, row(2).acCheckBoxDelete.getVisibility());

        // Ticking row 0, then row 1, then row 0 again leaves only the second file, so a repeat
        // tick removes a file.
        row(0).acCheckBoxDelete.performClick();
        row(1).acCheckBoxDelete.performClick();
        row(0).acCheckBoxDelete.performClick();
        assertEquals(Collections.singletonList(second), adapter.getDeleteList());

        // Only the ticked file is deleted. Two rows remain, row 1 shows whatever files holds at
        // index 1, and its tick box is hidden again.
        adapter.deleteSelected();
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(2, adapter.getItemCount());
        assertEquals(files.get(1), row(1).ivGallery.getTag());
        assertEquals(View.GONE, row(1).acCheckBoxDelete.getVisibility());

        adapter.setDeleteMode(true);
        row(0).acCheckBoxDelete.performClick();
        row(1).acCheckBoxDelete.performClick();
        // clearList drops the selection, so entering delete mode again shows both boxes unticked.
        adapter.clearList();
        adapter.setDeleteMode(true);
        assertFalse(row(0).acCheckBoxDelete.isChecked());
        assertFalse(row(1).acCheckBoxDelete.isChecked());
    }

    @Test
    public void ticksSelectNothingWithoutAClickListener() {
        // With no click listener set, a tick leaves the delete list empty.
        adapter.setDeleteMode(true);
        row(0).acCheckBoxDelete.performClick();
        assertTrue(adapter.getDeleteList().isEmpty());
    }
}
