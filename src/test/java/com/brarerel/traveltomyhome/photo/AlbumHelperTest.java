/*
 * Checks that AlbumHelper groups the rows of the MediaStore image table into albums, and that it
 * reads the table again only when asked to refresh. A content provider registered under the
 * "media" authority answers every query with the rows in its static list. Each test therefore
 * controls what the helper sees by editing that list. setUp fills three rows, two of them in the
 * same bucket, and then initialises the helper against the application.
 */
package com.brarerel.traveltomyhome.photo;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** AlbumHelper reads the device's images from MediaStore and groups them by album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumHelperTest {

    /** The device's media store: rows of (bucket id, album name, path). */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Static, so every instance and every test share it; setUp clears it first, and rows added
         * during a test appear in the next query.
         */
        public static List<String[]> rows = new ArrayList<String[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Ignores projection, selection, arguments and sort order: every answer has these
            // three columns in this order and all rows in list order.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA });
            for (String[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private AlbumHelper helper;

    @Before
    public void setUp() {
        FakeMediaProvider.rows.clear();
        FakeMediaProvider.rows.add(new String[] { "1", "Camera", "/sdcard/DCIM/a.jpg" });
        FakeMediaProvider.rows.add(new String[] { "2", "微信", "/sdcard/tencent/b.jpg" });
        FakeMediaProvider.rows.add(new String[] { "1", "Camera", "/sdcard/DCIM/c.jpg" });
        // Registers the provider under "media", the authority of MediaStore URIs, so the helper's
        // queries reach it.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        helper = AlbumHelper.getHelper();
        helper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void imagesAreGroupedByAlbum() {
        List<ImageBucket> buckets = helper.getImagesBucketList(true);
        assertEquals(2, buckets.size());
        // Buckets follow the order in which their first row appears: bucket 1 is met at row one
        // and bucket 2 at row two. Rows a and c keep their row order inside bucket 1, giving a
        // count of 2.
        ImageBucket camera = buckets.get(0);
        assertEquals("Camera", camera.bucketName);
        assertEquals(2, camera.count);
        assertEquals("/sdcard/DCIM/a.jpg", camera.imageList.get(0).getImagePath());
        assertEquals("/sdcard/DCIM/c.jpg", camera.imageList.get(1).getImagePath());
        assertEquals("微信", buckets.get(1).bucketName);
        assertEquals(1, buckets.get(1).imageList.size());
    }

    @Test
    public void onlyRefreshQueriesAgain() {
        helper.getImagesBucketList(true);
        FakeMediaProvider.rows.add(new String[] { "3", "Screenshots", "/sdcard/Pictures/d.png" });
        // With false, the helper answers from what the first true call built, so the Screenshots
        // row shows up only after the next true call queries again.
        assertEquals(2, helper.getImagesBucketList(false).size());
        assertEquals(3, helper.getImagesBucketList(true).size());
    }
}
