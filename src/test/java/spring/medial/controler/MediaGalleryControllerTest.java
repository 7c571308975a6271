/*
 * A Robolectric test of MediaGalleryController.loadGalleryPhotosAlbums against an in-memory SQLite
 * table registered as the media provider. Three images in two buckets are inserted and the load
 * runs twice. The test then checks the static photoAlbums list and MyUtils.allPhotosCount: an All
 * Photos album comes first and per-bucket albums follow, covers are the newest image, and paths
 * become file URIs.
 */
package spring.medial.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import com.prinotra.android.YouFace.MyUtils;
import spring.medial.controler.MediaGalleryController.AlbumEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MediaGalleryControllerTest {

    /** The device's media store. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database, made anew each time Robolectric sets up the
            // provider, so rows from one test do not reach another.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (bucket_id, bucket_display_name, _data, datetaken)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The Uri is ignored, and projection, selection and sort order go straight to SQLite,
            // with no grouping.
            return db.query("images", columns, where, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            db.insert("images", null, values);
            return uri;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String w, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
    }

    @Test
    public void groupsByBucketBehindAllPhotos() {
        // media is the MediaStore authority, so both the inserts below and the controller's query
        // reach this table.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        insert("Camera", "/sdcard/DCIM/a.jpg", 100);
        insert("Download", "/sdcard/Download/b.png", 300);
        insert("Camera", "/sdcard/DCIM/c.jpg", 200);

        new MediaGalleryController().loadGalleryPhotosAlbums(context);
        new MediaGalleryController().loadGalleryPhotosAlbums(context); // replaces, not appends
        ArrayList<AlbumEntry> albums = MediaGalleryController.photoAlbums;
        assertEquals(3, albums.size());
        // assertSame passes only for the identical String object; equal literals are interned
        // across classes, so a name built at run time would fail here.
        assertSame("All Photos", albums.get(0).bucketName);
        assertEquals(3, albums.get(0).photos.size());
        assertEquals(3, MyUtils.allPhotosCount);
        assertEquals("file:///sdcard/Download/b.png", albums.get(0).coverPhoto.thumbPath);
        assertEquals("Camera", albums.get(2).bucketName);
        assertEquals(2, albums.get(2).photos.size());
        // c.jpg, taken at 200, is newer than a.jpg at 100, so it is the Camera cover.
        assertEquals("file:///sdcard/DCIM/c.jpg", albums.get(2).coverPhoto.path);
    }

    private static void insert(String name, String path, long taken) {
        ContentValues values = new ContentValues();
        // The bucket id comes from the name's hashCode, so both Camera rows share one id.
        values.put(Media.BUCKET_ID, name.hashCode());
        values.put(Media.BUCKET_DISPLAY_NAME, name);
        values.put(Media.DATA, path);
        values.put(Media.DATE_TAKEN, taken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    }
}
