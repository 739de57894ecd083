/*
 * Backs each inserted media item with a file in the app's cache dir. insert, openFile, update,
 * delete and getType all work from one uri-to-file map held by the provider instance. query gives
 * no cursor at all.
 */
package com.zenravel.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Host shim: the phone's media store (provider of MediaStore.AUTHORITY), which Robolectric has none of. Inserted media are
 * kept as files in the cache; a test registers it with Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY).
 */
public class HostMediaStore extends ContentProvider {
    /**
     * A mapped file exists on disk only once it has been opened for writing.
     */
    private final Map<Uri, File> files = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The id is the map size plus one, and the file name uses the size before put. On an empty
        // map this gives id 1 with file media-0, then id 2 with media-1.
        Uri item = ContentUris.withAppendedId(uri, files.size() + 1);
        files.put(item, new File(getContext().getCacheDir(), "media-" + files.size()));
        return item;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // An unknown uri fails as a missing file, not with a null descriptor.
        if (!files.containsKey(uri)) {
            throw new FileNotFoundException(uri.toString());
        }
        // parseMode("w") includes the create flag, so the first write makes the cache file.
        return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // A known item counts as one updated row, but none of the values are stored.
        return files.containsKey(uri) ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return files.remove(uri) != null ? 1 : 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every known item reports JPEG, whatever bytes were written to it.
        return files.containsKey(uri) ? "image/jpeg" : null;
    }
}
