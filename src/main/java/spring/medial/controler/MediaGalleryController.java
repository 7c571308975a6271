/*
 * loadGalleryPhotosAlbums runs one MediaStore image query sorted by date taken, newest first, and
 * walks it once. Each row is added both to the album for its bucket id and to the "All Photos"
 * album. When the walk ends, the method replaces the static photoAlbums list wholesale and stores
 * the total in MyUtils.allPhotosCount. Bucket albums keep the order in which their first photo was
 * met, because a LinkedHashMap preserves insertion order.
 */
package spring.medial.controler;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.prinotra.android.YouFace.MyUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the device's images from MediaStore and groups them into albums by bucket, newest first,
 * behind an "All Photos" album that holds every photo.
 */
public class MediaGalleryController {

	public static ArrayList<AlbumEntry> photoAlbums = new ArrayList<AlbumEntry>();

	public void loadGalleryPhotosAlbums(Context context) {
		ArrayList<AlbumEntry> albums = new ArrayList<AlbumEntry>();
		AlbumEntry allPhotos = new AlbumEntry("All Photos");
		LinkedHashMap<Long, AlbumEntry> buckets = new LinkedHashMap<Long, AlbumEntry>();
		String[] projection = { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				// Rows with no file path are skipped and counted in no album.
				if (data == null) continue;
				long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
				// The same PhotoEntry object goes into both albums, so a change made through one
				// shows in the other.
				PhotoEntry photo = new PhotoEntry("file://" + data);
				AlbumEntry album = buckets.get(bucketId);
				if (album == null) {
					// The album takes its name from the first row seen for that bucket id.
					album = new AlbumEntry(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
					buckets.put(bucketId, album);
				}
				album.addPhoto(photo);
				allPhotos.addPhoto(photo);
			}
		} catch (Exception e) {
			// A query that fails partway keeps the rows read before the failure.
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		// "All Photos" is listed only when at least one photo was read; with none, the list is
		// empty and the count is 0.
		if (allPhotos.coverPhoto != null) albums.add(allPhotos);
		albums.addAll(buckets.values());
		MyUtils.allPhotosCount = allPhotos.photos.size();
		// A single reference swap, so a reader still holding the old list keeps seeing it
		// unchanged.
		photoAlbums = albums;
	}

	public static class AlbumEntry {
		public String bucketName;
		public PhotoEntry coverPhoto;
		public ArrayList<PhotoEntry> photos = new ArrayList<PhotoEntry>();
		private int photoCount;

		public AlbumEntry(String bucketName) {
			this.bucketName = bucketName;
		}

		public void addPhoto(PhotoEntry photo) {
			if (coverPhoto == null) coverPhoto = photo;
			photos.add(photo);
			// photoCount tracks the list size until setPhotoCount overrides it; the next addPhoto
			// resets it to the size.
			photoCount = photos.size();
		}

		public void setPhotoCount(int photoCount) {
			this.photoCount = photoCount;
		}

		public int getPhotoCount() {
			return photoCount;
		}
	}

	public static class PhotoEntry {
		public String path;
		public String thumbPath;
		private boolean selected;

		public PhotoEntry(String path) {
			this.path = path;
			// thumbPath starts out equal to the full path.
			this.thumbPath = path;
		}

		public boolean isSelected() {
			return selected;
		}
	}
}
