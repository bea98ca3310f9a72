/*
 * Counts events per name in a Properties map saved to a private app file, running every update as
 * a message on one Handler looper. init must run first: it loads the file and queues a merge of
 * counts from PrefsStore, and before it recordEvent and scheduleReport do nothing. Each recorded
 * event bumps a count_ key and schedules a debounced save. A report sends each positive count to
 * Analytics, then clears and saves the map.
 */
package app.database;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;

import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.biz.Analytics;
import org.zenlatec.analytics.util.PrefsStore;
import org.apache.commons.io.IOUtils;

public class EventCounter implements Handler.Callback  {

	private final Context context;
	private static Handler handler;
	private static Properties counts = new Properties();
	private static boolean initialized = false;
	/**
	 * Increments since the last successful save; the tenth one forces an immediate save.
	 */
	private int pendingWrites;

	private EventCounter(Context context) {
		this.context = context;
	}

	public static void init(Context context, final Looper looper) {
		if (!initialized) {
			initialized = true;
			handler = new Handler(looper, new EventCounter(context));
			FileInputStream in = null;
			try {
				in = context.openFileInput("alex_fs");
				if (in != null) {
					counts.load(in);
				} else {
					Bundle params = new Bundle();
					params.putString("name_s", "i_t_e");
					params.putString("text_s", "can not open alex_fs");
					EventHub.getInstance().trackWithData(67247477, params);
				}
			} catch (IOException cause) {
				// ignore
			} finally {
				if (in != null) {
					IOUtils.closeQuietly(in);
				}
			}
			// Queues the merge of PrefsStore counts, which are added onto the values just loaded.
			handler.sendEmptyMessage(4);
		}
	}

	public static void scheduleReport() {
		if (handler != null) {
			// Debounce: calls within 3 s keep pushing the report to 3 s after the last call.
			handler.removeMessages(3);
			handler.sendEmptyMessageDelayed(3, 3000L);
		}
	}

	public static void recordEvent(String eventName) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(1, eventName));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String key = "count_" + (String) msg.obj;
			int value = Integer.parseInt(counts.getProperty(key, "0"));
			counts.setProperty(key, String.valueOf(value + 1));
			pendingWrites++;
			// Each event restarts the 3 s save timer. For example, nine events 1 s apart give one
			// save 3 s after the ninth, while the tenth unsaved increment is saved at the front of
			// the queue at once.
			handler.removeMessages(2);
			if (pendingWrites < 10) {
				handler.sendEmptyMessageDelayed(2, 3000L);
			} else {
				handler.sendMessageAtFrontOfQueue(handler.obtainMessage(2));
			}
			break;
		case 2:
			FileOutputStream out = null;
			try {
				out = context.openFileOutput("alex_fs", 0);
				counts.store(out, null);
				pendingWrites = 0;
			} catch (Exception e) {
				Bundle params = new Bundle();
				params.putString("name_s", "s_a_e");
				params.putString("text_s", e.getMessage());
				EventHub.getInstance().trackWithData(67247477, params);
				// A failed save keeps pendingWrites and retries in 3 s.
				handler.sendEmptyMessageDelayed(2, 3000L);
			} finally {
				if (out != null) {
					IOUtils.closeQuietly(out);
				}
			}
			break;
		case 3:
			Enumeration<Object> e = counts.keys();
			while (e.hasMoreElements()) {
				String k = (String) e.nextElement();
				if (k.startsWith("count_")) {
					String eventName = k.substring("count_".length());
					int count = 0;
					// A non-numeric value counts as 0 and is not reported.
					try {
						count = Integer.parseInt(counts.getProperty(k, "0"));
					} catch (NumberFormatException ignore) {
					}
					if (count > 0) {
						Bundle params = new Bundle();
						params.putString("event_name_s", eventName);
						params.putInt("event_count_l", count);
						try {
							Thread.sleep(1);// short pause between reported events
						} catch (InterruptedException ignore) {
						}
						Analytics.getInstance()
								.trackWithData(67297397, params);
					}
				}
			}
			// Clears every key, then saves at once so the file holds no counts either.
			counts.clear();
			handler.sendEmptyMessage(2);
			break;
		case 4:
			// Adds each stored positive count to the map, then removes only the name set, so the
			// same set is not merged again.
			Set<String> eventNames = PrefsStore.getStringSet("_e_n_s",
					(Set<String>) null);
			if (eventNames != null) {
				boolean changed = false;
				for (String eventName : eventNames) {
					int count = PrefsStore.getInt("count_" + eventName, 0);
					if (count > 0) {
						String key1 = "count_" + eventName;
						int value1 = Integer.parseInt(counts.getProperty(key1,
								"0"));
						counts.setProperty(key1,
								String.valueOf(value1 + count));
						changed = true;
					}
				}
				PrefsStore.remove("_e_n_s");
				if (changed) {
					handler.sendEmptyMessageDelayed(2, 3000L);
				}
			}
			break;
		}
		return false;
	}


}
