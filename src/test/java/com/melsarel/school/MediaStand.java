package com.melsarel.school;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Stands in for the device's media provider, which Robolectric lacks: the images on the card, and file scans. */
public class MediaStand extends ContentProvider {
	/** The pictures on the card. */
	public static final List<File> images = new ArrayList<File>();

	/** Registers the provider under the media authority. */
	public static void install() {
		images.clear();
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < images.size(); i++) {
			File f = images.get(i);
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				String column = projection[c];
				row[c] = column.equals(MediaStore.Images.Media._ID) ? String.valueOf(i + 1)
						: column.equals(MediaStore.Images.Media.DATA) ? f.getPath()
						: column.equals(MediaStore.Images.Media.SIZE) ? f.length() : f.getName();
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
		return out;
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
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
