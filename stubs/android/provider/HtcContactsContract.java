/*
 * Stand-in for the phone framework's android.provider.HtcContactsContract, which can't be had: the
 * lookup of phone rows whose number equals the last path segment, and the loader of a photo row's
 * thumbnail.
 */
package android.provider;

import android.app.ActivityThread;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public final class HtcContactsContract {
    public static final class CommonDataKinds {
        public static final class Phone {
            public static final Uri CONTENT_LOOKUP_NUMBER_EQUAL_URI =
                    Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "number_equal");
        }
    }

    public static final class ThumbnailsSequence {
        /** Decodes the photo bytes of the data row photoId, or returns null when it has none. */
        public static Bitmap loadThumbnail(long photoId, BitmapFactory.Options options) {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
            String[] projection = { ContactsContract.CommonDataKinds.Photo.PHOTO };
            try (Cursor cursor = ActivityThread.currentApplication().getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor == null || !cursor.moveToFirst() || cursor.isNull(0)) {
                    return null;
                }
                byte[] photo = cursor.getBlob(0);
                return BitmapFactory.decodeByteArray(photo, 0, photo.length, options);
            }
        }
    }
}
