/*
 * Stand-in for AndroidX's FileProvider, which no registry here serves: the roots of an authority
 * (the app's cache and files folders), and the ContentProvider that serves a granted content://
 * URI under them read-only, with its display name and size.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import provider.FileProviderRoots;

public class FileProvider extends ContentProvider {

  /** The roots configured for the authority, by name. */
  public static FileProviderRoots getPathStrategy(Context context, String authority, int resourceId) {
    // Roots are fixed here as cache and files, and resourceId is ignored; AndroidX FileProvider
    // reads the roots from the provider's XML path configuration.
    FileProviderRoots roots = new FileProviderRoots(authority);
    try {
      roots.roots.put("cache", context.getCacheDir().getCanonicalFile());
      roots.roots.put("files", context.getFilesDir().getCanonicalFile());
    } catch (IOException e) {
      throw new IllegalArgumentException("Failed to resolve the roots of " + authority, e);
    }
    return roots;
  }

  /** The path without its trailing slash. */
  public static String removeTrailingSlash(String path) {
    return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // Only mode r is served here; AndroidX FileProvider also opens files for writing.
    if (!"r".equals(mode)) {
      throw new SecurityException("Read-only: " + uri);
    }
    return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public String getType(Uri uri) {
    return uri.getPath().endsWith(".apk")
        ? "application/vnd.android.package-archive"
        : "application/octet-stream";
  }

  /** The file that a URI of the form content://authority/root-name/relative-path names. */
  private File fileFor(Uri uri) throws FileNotFoundException {
    String path = uri.getEncodedPath();
    int slash = path.indexOf('/', 1);
    File root = slash < 0 ? null : getPathStrategy(getContext(), uri.getAuthority(), 0).roots.get(Uri.decode(path.substring(1, slash)));
    if (root == null) {
      throw new IllegalArgumentException("Failed to find configured root for " + uri);
    }
    try {
      File file = new File(root, Uri.decode(path.substring(slash + 1))).getCanonicalFile();
      if (!file.getPath().startsWith(root.getPath() + '/')) {
        throw new SecurityException("Resolved path jumped beyond configured root");
      }
      return file;
    } catch (IOException e) {
      throw new FileNotFoundException("Failed to resolve canonical path for " + uri);
    }
  }

  /** The file's display name and size, in the columns asked for; both when none are named. */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    File file;
    try {
      file = fileFor(uri);
    } catch (FileNotFoundException e) {
      throw new IllegalArgumentException(e.getMessage());
    }
    String[] columns = projection != null ? projection : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
    MatrixCursor cursor = new MatrixCursor(columns, 1);
    MatrixCursor.RowBuilder row = cursor.newRow();
    for (String column : columns) {
      row.add(OpenableColumns.DISPLAY_NAME.equals(column) ? file.getName()
          : OpenableColumns.SIZE.equals(column) ? (Object) file.length() : null);
    }
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("No external inserts");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("No external updates");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // Deleting always throws here; AndroidX FileProvider deletes the file behind the URI.
    throw new UnsupportedOperationException("No external deletes");
  }
}
