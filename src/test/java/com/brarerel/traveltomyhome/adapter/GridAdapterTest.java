/*
 * Tests GridAdapter against the static Bimp.tempSelectBitmaps map, which is keyed by group number
 * and holds the picked ImageItem lists. The adapter counts the group's photos plus one add cell
 * while fewer than four are picked. Photo cells show their bitmap and a delete button; the add
 * cell hides that button. A delete click reports the cell's position and the group to the listener
 * registered with setViewPosi. With the third constructor argument set to 1, the first photo shows
 * the cover mark.
 */
package com.brarerel.traveltomyhome.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarerel.traveltomyhome.R;
import com.brarerel.traveltomyhome.photo.Bimp;
import com.brarerel.traveltomyhome.photo.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** GridAdapter shows the photos picked into one Bimp group, with an add cell until four are picked. */
@RunWith(RobolectricTestRunner.class)
public class GridAdapterTest {

    private Context context;

    @Before
    public void clearSelection() {
        context = RuntimeEnvironment.getApplication();
        // The map is static, so without this the photos picked in one test would still sit in
        // their groups in the next.
        Bimp.tempSelectBitmaps.clear();
    }

    private static ImageItem photo() {
        ImageItem item = new ImageItem();
        item.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return item;
    }

    /**
     * Builds a list of `count` new photos and puts it under the group.
     */
    private static void pick(int group, int count) {
        ArrayList<ImageItem> list = new ArrayList<ImageItem>();
        for (int i = 0; i < count; i++) {
            list.add(photo());
        }
        // put replaces the group's list rather than adding to it. So pick(3, 4) after pick(3, 2)
        // leaves four photos, not six.
        Bimp.tempSelectBitmaps.put(group, list);
    }

    @Test
    public void addCellFollowsThePhotosUntilFourArePicked() {
        GridAdapter adapter = new GridAdapter(context, 3, 0);
        // Group 3 has no list yet, so a count of 1 is the add cell alone.
        assertEquals(1, adapter.getCount());
        assertNotNull("an empty group is created on first use", Bimp.tempSelectBitmaps.get(3));

        pick(3, 2);
        // Two photos plus the add cell give 3, and position 2 is the add cell.
        assertEquals(3, adapter.getCount());
        FrameLayout parent = new FrameLayout(context);
        View photoCell = adapter.getView(1, null, parent);
        ImageView image = (ImageView) photoCell.findViewById(R.id.item_grida_image);
        // The cell at position 1 must show the very Bitmap held by the second picked ImageItem.
        assertEquals(Bimp.tempSelectBitmaps.get(3).get(1).getBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, photoCell.findViewById(R.id.jianjing_fengmian_delete_img).getVisibility());
        View addCell = adapter.getView(2, null, parent);
        assertEquals(View.GONE, addCell.findViewById(R.id.jianjing_fengmian_delete_img).getVisibility());

        pick(3, 4);
        // With four photos the count equals the photo count, so the add cell is no longer offered.
        assertEquals("no add cell once four are picked", 4, adapter.getCount());
    }

    @Test
    public void deleteReportsPositionAndGroupAndCoverMarksTheFirstPhoto() {
        pick(1, 2);
        GridAdapter adapter = new GridAdapter(context, 1, 1);
        // An array is used so the anonymous listener can store values that the test reads after
        // the click.
        final int[] reported = new int[2];
        adapter.setViewPosi(new GridAdapter.onItemViewLis() {
            @Override
            public void getViewPos(int position, int index) {
                reported[0] = position;
                reported[1] = index;
            }
        });
        FrameLayout parent = new FrameLayout(context);
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        assertEquals(View.VISIBLE, first.findViewById(R.id.jianjing_fengmian).getVisibility());
        // Only position 0 shows the cover mark; the second photo's mark stays GONE.
        assertEquals(View.GONE, second.findViewById(R.id.jianjing_fengmian).getVisibility());

        // Deleting the second photo of group 1 must report position 1 and group 1.
        second.findViewById(R.id.jianjing_fengmian_delete_img).performClick();
        assertEquals(1, reported[0]);
        assertEquals(1, reported[1]);
    }
}
