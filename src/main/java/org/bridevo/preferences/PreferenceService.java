/*
 * Serves preference reads, writes and change notifications to other processes through a binder
 * stub, passing every get, put, remove and clear straight to LocalPrefs with the stored context.
 * query packs a whole preference file into a Bundle and returns its marshalled bytes as one blob
 * in a CursorWindow. Listener registration is moved onto the main thread. There, one
 * PreferenceListener per file-and-key pair is registered with SharedPreferences and fans each
 * change out to its remote callbacks.
 */
package org.bridevo.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteCallbackList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreferenceService extends ICrossProcessSharedPref.Stub {

	static boolean initialized = false;
	/**
	 * Keyed by prefsName + key, where a null key (global listeners) concatenates as the text
	 * "null". Holding each PreferenceListener here keeps a strong reference to it, since
	 * SharedPreferences keeps its change listeners only weakly.
	 */
	private final HashMap<String, PreferenceListener> observers = new HashMap<String, PreferenceListener>();
	private final Context context;
	private Handler handler;
	
	PreferenceService(Context context) {
		// Keeps the application context when there is one, so the service holds no shorter-lived
		// context; falls back to the given context when getApplicationContext returns null.
		Context ctx = context.getApplicationContext();
		this.context = ctx != null ? ctx : context;
		initialized = true;
		// Bound to the main looper so that listener changes posted from binder threads all run on
		// one thread, the only one that touches observers.
		handler = new Handler(Looper.getMainLooper());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public CursorWindow query(String name) {
		Map<String, ?> all = LocalPrefs.getAll(context, name);
		CursorWindow cur = null;
		// A missing file and a file with no entries both give null rather than an empty window.
		if (all != null && !all.isEmpty()) {
			Bundle bundle = new Bundle();
			// The values are packed into a Bundle whose parcel bytes are sent as a single blob.
			for (Map.Entry<String, ?> e : all.entrySet()) {
				String key = e.getKey();
				Object val = e.getValue();
				// Entries with a null key or value are skipped, as are values of any type not
				// matched below.
				if (val == null || key == null)
					continue;
				if (val instanceof String)
					bundle.putString(key, (String)val);
				else if (val instanceof Integer)
					bundle.putInt(key, (Integer)val);
				else if (val instanceof Long)
					bundle.putLong(key, (Long)val);
				else if (val instanceof Float)
					bundle.putFloat(key, (Float)val);
				else if (val instanceof Boolean)
					bundle.putBoolean(key, (Boolean)val);
				else if (val instanceof List) {
					// The cast is unchecked, so the elements are not checked to be Strings here.
					bundle.putStringArrayList(key, new ArrayList<String>((List<String>)val));
				} else if (val instanceof Set) {
					// String sets travel as ArrayLists in the set's iteration order, e.g.
					// {"x","y"} may arrive as ["x","y"] or ["y","x"].
					ArrayList<String> list = new ArrayList<String>();
					list.addAll((Set<String>)val);
					bundle.putStringArrayList(key, new ArrayList<String>(list));
				}
			}
			Parcel parcel = Parcel.obtain();
			bundle.writeToParcel(parcel, 0);
			// The bytes must be taken before recycle, which hands the parcel back to the pool.
			byte[] marsh = parcel.marshall();
			parcel.recycle();
			// One row and one column: the whole file sits in cell (0,0), which the reader turns
			// back into a Bundle by unmarshalling the blob into a Parcel.
			cur = new CursorWindow("c");
			cur.setNumColumns(1);
			cur.allocRow();
			cur.putBlob(marsh, 0, 0);
		}
		return cur;
	}	
	
	@Override
	public String getString(String name, String key,
			String defValue) {
		return LocalPrefs.getString(context, name, key, defValue);
	}
	
	@Override
	public List<String> getStringList(String name, String key) {
		Set<String> stringSet = LocalPrefs.getStringSet(context, name, key);
		ArrayList<String> stringList = null;
		// A missing key and an empty set both yield null rather than an empty list; the order
		// follows the set's iteration.
		if (stringSet != null && !stringSet.isEmpty()) {
			stringList = new ArrayList<String>();
			stringList.addAll(stringSet);
		}
		return stringList;
	}
	
	@Override
	public int getInt(String name, String key, int defValue) {
		return LocalPrefs.getInt(context, name, key, defValue);
	}

	@Override
	public long getLong(String name, String key, long defValue) {
		return LocalPrefs.getLong(context, name, key, defValue);
	}
	
	@Override
	public float getFloat(String name, String key, float defValue) {
		return LocalPrefs.getFloat(context, name, key, defValue);
	}	
	
	@Override
	public boolean getBoolean(String name, String key,
			boolean defValue) {
		return LocalPrefs.getBoolean(context, name, key, defValue);
	}

	@Override
	public void putString(String name, String key, String value) {
		LocalPrefs.putString(context, name, key, value);
	}
	
	@Override
	public void putInt(String name, String key, int value) {
		LocalPrefs.putInt(context, name, key, value);		
	}
	
	@Override
	public void putLong(String name, String key, long value) {
		LocalPrefs.putLong(context, name, key, value);		
	}
	
	@Override
	public void putFloat(String name, String key, float value) {
		LocalPrefs.putFloat(context, name, key, value);		
	}
	
	@Override
	public void putBoolean(String name, String key, boolean value) {
		LocalPrefs.putBoolean(context, name, key, value);		
	}
	
	@Override
	public void putStringList(String name, String key,
			List<String> value) {
		// Converting to a HashSet drops duplicates and order, e.g. [a, b, a] is stored as {a, b};
		// a null list throws NullPointerException at addAll.
		Set<String> set = new HashSet<String>();
		set.addAll(value);
		LocalPrefs.putStringSet(context, name, key, set);		
	}
	
	@Override
	public void remove(String name, String key) {
		LocalPrefs.remove(context, name, key);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void putMap(String name, Map values) {
		LocalPrefs.putAll(context, name, values);		
	}
	
	@Override
	public void putBundle(String name, Bundle bundle) {
		LocalPrefs.putBundle(context, name, bundle);
	}
	
	@Override
	public void clear(String name) {
		LocalPrefs.clear(context, name);		
	}
	
	@Override
	public boolean contains(String pref, String key) {
		return LocalPrefs.contains(context, pref, key);
	}

	
	private final void addListener(String prefsName, String key, ICrossProcessSharedPreferenceChangeListener callback) {
		if (callback == null)
			return;
		String compound = prefsName + key;
		// Every callback for the same file and key shares one PreferenceListener, which is created
		// on first use.
		PreferenceListener pref = observers.get(compound);
		if (pref == null) {
			pref = new PreferenceListener(prefsName, key);
			observers.put(compound, pref);
		}
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(pref);
		pref.callbacks.register(callback);
	}
	
	
	private final void addListenerOnMainThread(final String prefsName, final String key, final ICrossProcessSharedPreferenceChangeListener callback) {
		// Runs at once on the main thread; from a binder thread the add is posted and takes effect
		// after this call returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			addListener(prefsName, key, callback);
		} else {
			handler.post(new Runnable() { public final void run() {
				addListener(prefsName, key, callback);
			}});
		}
	}
	
	
	private final void removeListener(String prefsName, String key, ICrossProcessSharedPreferenceChangeListener callback) {
		if (callback == null)
			return;
		String compound = prefsName + key;
		PreferenceListener pref = (PreferenceListener)observers.get(compound);
		if (pref != null) {
			pref.callbacks.unregister(callback);
			// beginBroadcast is used here only for the count of remaining callbacks. The
			// finishBroadcast below must run in both branches, or the next beginBroadcast on this
			// list fails.
			if (pref.callbacks.beginBroadcast() == 0) {
				// With no callbacks left, the SharedPreferences listener and its map entry are
				// dropped, so a later add builds a fresh one.
				context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(pref);
				observers.remove(compound);
			}
			pref.callbacks.finishBroadcast();
		}
	}

	
	private final void removeListenerOnMainThread(final String prefsName, final String key, final ICrossProcessSharedPreferenceChangeListener callback) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			removeListener(prefsName, key, callback);
		} else {
			handler.post(new Runnable() { public final void run() {
				removeListener(prefsName, key, callback);
			}});
		}
	}
	
	
	@Override
	public void registerListener(String prefsName,
			String key,
			ICrossProcessSharedPreferenceChangeListener callback) {
		addListenerOnMainThread(prefsName, key, callback);
	}
	
	@Override
	public void registerGlobalListener(String prefsName,
			ICrossProcessSharedPreferenceChangeListener callback) {
		// A null key makes the listener receive changes to every key of the file.
		addListenerOnMainThread(prefsName, null, callback);
	}

	@Override
	public void unregisterListener(String prefsName, String key,
			ICrossProcessSharedPreferenceChangeListener callback) {
		removeListenerOnMainThread(prefsName, key, callback);
	}

	@Override
	public void unregisterGlobalListener(String prefsName,
			ICrossProcessSharedPreferenceChangeListener callback) {
		removeListenerOnMainThread(prefsName, null, callback);
	}
	
	
	/**
	 * Bridges one local SharedPreferences listener to the remote callbacks registered for one file
	 * and, when key is non-null, one key.
	 */
	static final class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
		final RemoteCallbackList<ICrossProcessSharedPreferenceChangeListener> callbacks = 
				new RemoteCallbackList<ICrossProcessSharedPreferenceChangeListener>();
		
		final String prefsName;
		final String key;
		
		public PreferenceListener(String prefsName, String key) {
			this.prefsName = prefsName;
			this.key = key;
		}
		
		@Override
		public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			// The parameter key shadows the field. A global listener (field null) passes every
			// change; a keyed one passes only changes whose key equals the field, e.g. a field of
			// "volume" ignores "theme".
			if (this.key != null && !this.key.equals(key))
				return;
			// RemoteCallbackList leaves out callbacks whose process has died, so count covers only
			// live clients.
			int count = callbacks.beginBroadcast();
			for (int i = 0; i < count; ++i) {
				try {
					// Each client gets the file name and the changed key; an exception from one
					// client is swallowed so the loop still reaches the rest.
					callbacks.getBroadcastItem(i).onSharedPreferenceChanged(prefsName, key);
				} catch (Exception e) { /* E_ROTTED_BINDER */ }
			}
			callbacks.finishBroadcast();
			// No callbacks left: stop listening for changes.
			if (count == 0) {
				prefs.unregisterOnSharedPreferenceChangeListener(this);
			}
		}
	}
}
