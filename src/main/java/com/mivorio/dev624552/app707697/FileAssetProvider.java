package com.mivorio.dev624552.app707697;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A content provider that serves files from the app's assets.
 */
public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;

	private static String getOpenErrorMessage(final Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	/**
	 * Not supported; always returns 0.
	 */
	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	/**
	 * Returns a MIME type for the provided content URI.
	 */
	@Override
	public String getType(final Uri uri) {
		// Every asset is reported as image/jpeg, whatever its extension.
		return "image/jpeg";
	}

	/**
	 * Not supported; always returns null.
	 */
	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	/**
	 * Obtains the asset manager.
	 */
	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	/**
	 * Returns a file descriptor to the asset file as an AssetFileDescriptor.
	 */
	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
		String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
		try {
			// openFd opens only assets stored uncompressed; others throw IOException, which is
			// reported as FileNotFoundException.
			return assetManager.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

	/**
	 * Not supported; always returns null.
	 */
	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
		return null;
	}

	/**
	 * Returns a file descriptor to the asset file as an AssetFileDescriptor.
	 */
	@Override
	public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {
		// Same lookup as openAssetFile; mimeTypeFilter and opts are ignored.
		String path = uri.getPath().substring(1);
		if (path == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
		try {
			return assetManager.openFd(path);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

	/**
	 * Queries the asset file, returning a cursor with display name, file size (omitted when zero),
	 * MIME type and data columns.
	 */
	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		// Size stays 0 when the asset is missing or cannot be opened, and the size column is then
		// left out.
		long size = 0L;
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				final AssetFileDescriptor file = assetManager.openFd(path);
				if (file != null) {
					size = file.getLength();
					try {
						// Only the length is needed, so the descriptor is closed at once; close
						// failures are ignored.
						file.close();
					} catch (IOException e) {
					}
				}
			} catch (IOException e) {
			}
		}

		final String[] columns = size == 0L ? new String[] { OpenableColumns.DISPLAY_NAME, "mime_type", "_data" } : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data" };

		final MatrixCursor result = new MatrixCursor(columns);
		// Display name and _data both hold the last path segment, e.g. "a.jpg".
		result.addRow(size == 0L ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } : new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });

		return result;
	}

	/**
	 * Not supported; always returns 0.
	 */
	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		return 0;
	}

}
