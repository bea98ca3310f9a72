/*
 * Key-value configuration reader. A java.util.Properties is loaded only for a File outside the
 * app's files directory; otherwise each lookup goes to CloudFacade.getConfigOrAsset with the
 * stored file name. Typed getters parse the string result and return the default when parsing
 * fails. The file-name constructors can hand the instance to CloudFacade.reportToTarget, and any
 * cloud file update runs onReload on the main thread.
 */
package org.dorravio.api.prop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.dorravio.api.CloudFacade;
import org.apache.commons.io.IOUtils;
import org.dorravio.library.storage.FileStorage;

@Deprecated
public class BasicProperties implements CloudFacade.CloudFileListener
{
	protected static final String TAG = "BasicProp";

	protected final Context mContext;

	private Properties properties;
	private String fileName;
	private File propertiesFile;
	private String charsetName;

	protected BasicProperties(Context context, String fileName, String charsetName, boolean autoReload)
	{
		this(context, fileName, charsetName, autoReload, true);
	}

	protected BasicProperties(final Context context, final String fileName, final String encoding, final boolean autoReload, boolean cloudSubscribe)
	{
		// The application context is kept when available so the instance does not retain an
		// Activity.
		Context appContext = context.getApplicationContext();
		mContext = (appContext != null) ? appContext : context;

		this.fileName = fileName;

		if (cloudSubscribe)
		{
			// Hands this instance, a CloudFileListener, to CloudFacade together with its file
			// name.
			CloudFacade.reportToTarget(this, fileName);
		}
	}

	protected BasicProperties(Context context, final File fileName, String encoding)
	{
		Context appContext = context.getApplicationContext();
		mContext = (appContext != null) ? appContext : context;
		this.charsetName = encoding;
		// Only the bare name is stored; when the file lies inside the files directory, properties
		// stays null and lookups use this name with getConfigOrAsset.
		this.fileName = fileName.getName();
		// only files outside the app's files directory are loaded directly
		if (!fileName.getParent().equals(context.getFilesDir().getAbsolutePath()))
		{
			this.propertiesFile = fileName;
			reload();
		}
	}

    public static int getRandomIndex(int size, int offset)
    {
        // Result lies from offset to offset + size - 1; e.g. size 3, offset 1 and a clock ending
        // in 1000 ms gives 1000 % 3 = 1, so 2. A size of zero throws ArithmeticException.
        return (int) (System.currentTimeMillis() % size + offset);
    }

	@Deprecated
	protected void onReload()
	{

	}

	@Deprecated
	public void reload(Context target, String fileName)
	{
	}

	@Deprecated
	public void reload()
	{
		// Without a File nothing is loaded and properties stays null, so get keeps using
		// getConfigOrAsset.
		if (propertiesFile != null) {
			// The old set is replaced before reading. If reading fails, the instance holds an
			// empty or partial set, and get no longer falls back to getConfigOrAsset.
			properties = new Properties();
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(propertiesFile);
				// InputStreamReader without a charset uses the platform default charset.
				if (TextUtils.isEmpty(charsetName)) {
					properties.load( new InputStreamReader( fileInputStream ) );
				} else {
					properties.load( new InputStreamReader( fileInputStream, charsetName ) );
				}
			} catch (IOException e) {
			} finally {
				if (fileInputStream != null) {
					// Closing the file stream also releases the reader wrapped around it, and any
					// close error is ignored.
					IOUtils.closeQuietly(fileInputStream);
				}
			}
		}
	}

	@Deprecated
	public static void addAutoReload(String fileName, BasicProperties propFile)
	{
	}

	@Deprecated
	public static void removeAutoReload(String fileName)
	{
	}

	@Deprecated
	public void reloadProp(Context target, String fileName)
	{
	}

	@Deprecated
	public void reloadProp(Context target, String fileName, String charsetName)
	{
	}

	@Deprecated
	protected InputStream createPropFileInputStream() throws IOException
	{
		return FileStorage.openInputStream(mContext, fileName);
	}

	public String get(final String key)
	{
		// Returns null for a key absent from a loaded file, with no fallback to getConfigOrAsset.
		if (this.properties != null) {
			return this.properties.getProperty(key);
		} else {
			return CloudFacade.getConfigOrAsset(this.fileName, key, null);
		}
	}

	public String get(final String key, final String defaultValue)
	{
		if (this.properties != null) {
			return this.properties.getProperty(key, defaultValue);
		} else {
			return CloudFacade.getConfigOrAsset(this.fileName, key, defaultValue);
		}
	}

	public long getLong(final String key, final long defaultValue)
	{
		long ret;

		try
		{
			// The default is passed to get as text, so a missing key parses back to the default; a
			// present value like "abc" throws NumberFormatException and also yields the default.
			ret = Long.parseLong(this.get(key, String.valueOf(defaultValue)));
		} catch (final NumberFormatException e)
		{
			ret = defaultValue;
		}

		return ret;
	}

	public int getInt(final String key, final int defaultValue)
	{
		int ret;

		try
		{
			ret = Integer.parseInt(this.get(key, String.valueOf(defaultValue)));
		} catch (final NumberFormatException e)
		{
			ret = defaultValue;
		}

		return ret;
	}

	public double getDouble(final String key, final long defaultValue)
	{
		double ret;

		try
		{
			// The long default widens to double, e.g. 5 becomes 5.0.
			ret = Double.parseDouble(this.get(key, String.valueOf(defaultValue)));
		} catch (final NumberFormatException e)
		{
			ret = defaultValue;
		}

		return ret;
	}

	public float getFloat(final String key, final float defaultValue)
	{
		float ret;

		try
		{
			ret = Float.parseFloat(this.get(key, String.valueOf(defaultValue)));
		} catch (final NumberFormatException e)
		{
			ret = defaultValue;
		}

		return ret;
	}

	protected String getRandomHost(final String prefix, final int size)
	{
		// Reads the key prefix followed by 1..size, e.g. prefix "host" with size 3 reads host1,
		// host2 or host3 depending on the clock.
		final int index = getRandomIndex(size, 1);

		return this.get(prefix + index);
	}

	@Override
	public void onCloudFileUpdated(String file)
	{
		// Posting to the main looper makes onReload run on the main thread, whichever thread
		// delivered the update.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onReload();
			}
		});
	}
}
