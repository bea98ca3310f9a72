package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the support library's android.support.v4.content.FileProvider (newer than the support-v4 r7 jar served
 * here): a provider that shares files under the roots named in its meta-data "android.support.FILE_PROVIDER_PATHS"
 * (files-path, cache-path, external-path), as content://authority/root-name/relative-path URIs it then serves
 * (openFile, query of name and size, getType by extension).
 */
public class FileProvider extends ContentProvider {
	private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
	private static final Map<String, Map<String, File>> cache = new HashMap<>();

	private Map<String, File> roots;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		super.attachInfo(context, info);
		roots = getRoots(context, info.authority);
	}

	public static Uri getUriForFile(Context context, String authority, File file) {
		Map<String, File> roots = getRoots(context, authority);
		String path;
		try {
			path = file.getCanonicalPath();
		} catch (IOException e) {
			throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
		}
		Map.Entry<String, File> best = null;
		for (Map.Entry<String, File> root : roots.entrySet()) {
			String rootPath = root.getValue().getPath();
			if ((path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/"))
					&& (best == null || rootPath.length() > best.getValue().getPath().length())) {
				best = root;
			}
		}
		if (best == null) {
			throw new IllegalArgumentException("Failed to find configured root that contains " + path);
		}
		String rootPath = best.getValue().getPath();
		String relative = path.substring(rootPath.endsWith("/") ? rootPath.length() : Math.min(path.length(), rootPath.length() + 1));
		return new Uri.Builder().scheme("content").authority(authority)
				.encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(relative, "/")).build();
	}

	private File getFileForUri(Uri uri) throws FileNotFoundException {
		String path = uri.getEncodedPath();
		int splitIndex = path.indexOf('/', 1);
		String tag = Uri.decode(path.substring(1, splitIndex));
		File root = roots.get(tag);
		if (root == null) {
			throw new IllegalArgumentException("Unable to find configured root for " + uri);
		}
		File file = new File(root, Uri.decode(path.substring(splitIndex + 1)));
		try {
			file = file.getCanonicalFile();
		} catch (IOException e) {
			throw new FileNotFoundException("Failed to resolve canonical path for " + file);
		}
		if (!file.getPath().startsWith(root.getPath())) {
			throw new SecurityException("Resolved path jumped beyond configured root");
		}
		return file;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file;
		try {
			file = getFileForUri(uri);
		} catch (FileNotFoundException e) {
			return null;
		}
		if (projection == null) {
			projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
		}
		MatrixCursor cursor = new MatrixCursor(projection, 1);
		Object[] row = new Object[projection.length];
		for (int i = 0; i < projection.length; i++) {
			if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) {
				row[i] = file.getName();
			} else if (OpenableColumns.SIZE.equals(projection[i])) {
				row[i] = file.length();
			}
		}
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String name = uri.getLastPathSegment();
		int dot = name == null ? -1 : name.lastIndexOf('.');
		if (dot >= 0) {
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1));
			if (mime != null) {
				return mime;
			}
		}
		return "application/octet-stream";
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
		try {
			return getFileForUri(uri).delete() ? 1 : 0;
		} catch (FileNotFoundException e) {
			return 0;
		}
	}

	private static Map<String, File> getRoots(Context context, String authority) {
		synchronized (cache) {
			Map<String, File> roots = cache.get(authority);
			if (roots == null) {
				try {
					roots = parseRoots(context, authority);
				} catch (Exception e) {
					throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
				}
				cache.put(authority, roots);
			}
			return roots;
		}
	}

	private static Map<String, File> parseRoots(Context context, String authority) throws Exception {
		Map<String, File> roots = new HashMap<>();
		ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
		if (info == null) {
			throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
		}
		XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), META_DATA_FILE_PROVIDER_PATHS);
		if (in == null) {
			throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
		}
		int type;
		while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			String tag = in.getName();
			String name = in.getAttributeValue(null, "name");
			String path = in.getAttributeValue(null, "path");
			File target = null;
			if ("files-path".equals(tag)) {
				target = context.getFilesDir();
			} else if ("cache-path".equals(tag)) {
				target = context.getCacheDir();
			} else if ("external-path".equals(tag)) {
				target = Environment.getExternalStorageDirectory();
			}
			if (target != null && !TextUtils.isEmpty(name)) {
				File root = path == null ? target : new File(target, path);
				roots.put(name, root.getCanonicalFile());
			}
		}
		return roots;
	}
}
