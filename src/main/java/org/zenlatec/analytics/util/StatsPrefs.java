/*
 * Keeps usage statistics in the PrefsStore preferences under short fixed keys. Accumulated time
 * per event is stored under event + "_u_t", and the set of event names is kept in "s_p_s" so the
 * totals can be summed or zeroed together. Time ranges per event are stored as "start_end" strings
 * under event + "_r_s", and sumIntervals merges them into covered time. A total above 14400000 ms,
 * four hours, is treated as invalid and the stored values are cleared. The remaining methods read
 * and write timestamps and boolean flags, each key with its own default.
 */
package org.zenlatec.analytics.util;

import android.content.SharedPreferences;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class StatsPrefs {
	
	
	/**
	 * Zeroes two timestamps and a counter in a single apply; per-event totals and range sets are
	 * left as they are.
	 */
	public static void clearAll() {
		SharedPreferences.Editor e = PrefsStore.editor();
		
		e.putLong("s_u_t", 0l);
		e.putLong("s_l_t", 0l);
		e.putInt("c_s_a", 0);
		
		e.apply();
	}
	
	public static boolean getBoolean(final String key) {
		// The "_enc" suffix keeps these flags apart from the "_sec" flags below; an unset flag
		// reads false.
		return PrefsStore.getBoolean(key + "_enc", false);
	}
	
	public static void setBoolean(final String key, final boolean flag) {
		PrefsStore.putBoolean(key + "_enc", flag);
	}
	
	public static boolean getBooleanTrue(final String key) {
		// An unset "_sec" flag reads true.
		return PrefsStore.getBoolean(key + "_sec", true);
	}
	
	public static void setBooleanFlag(final String key, final boolean flag) {
		PrefsStore.putBoolean(key + "_sec", flag);
	}

	public static int getInt() {
		return PrefsStore.getInt("s_v_c", 0);
	}

	public static void setInt(final int value) {
		PrefsStore.putInt("s_v_c", value);
	}
	
	public static long getLong() {
		return PrefsStore.getLong("s_u_t", 0l);
	}

	public static void resetTimestamp() {
		PrefsStore.putLong("s_u_t", System.currentTimeMillis());
	}

	public static long getTimestamp() {
		return PrefsStore.getLong("s_l_t", 0l);
	}


	public static void resetTimestampA() {
		PrefsStore.putLong("s_l_t", System.currentTimeMillis());
	}

	public static void resetTimestampB() {
		PrefsStore.putLong("s_s_t", System.currentTimeMillis());
	}


	public static long getTimestampB() {
		return PrefsStore.getLong("s_s_t", 0l);
	}

	
	private static long getAccumulated(final String event) {
		return PrefsStore.getLong(event + "_u_t", 0l);
	}
	
	/**
	 * Adds to the event's stored total and records the event name, in one apply; e.g. a stored 500
	 * plus add 200 stores 700.
	 */
	public static void addAccumulated(final String event, final long add) {
		SharedPreferences.Editor e = PrefsStore.editor();
		
		e.putLong(event + "_u_t", getAccumulated(event) + add);
		
		Set<String> all = PrefsStore.getStringSet("s_p_s", Collections.synchronizedSet(new HashSet<String>()));
		// Copied before adding, because the preferences set must not be modified in place.
		Set<String> cpy = new HashSet<String>(all);
		cpy.add(event);
		
		e.putStringSet("s_p_s", cpy);
		
		e.apply();
	}
	
	/**
	 * Zeroes each recorded event's total but keeps the names in "s_p_s", so later sums still visit
	 * them.
	 */
	public static void clearAccumulated() {
		SharedPreferences.Editor e = PrefsStore.editor();
		
		Set<String> all = PrefsStore.getStringSet("s_p_s", Collections.synchronizedSet(new HashSet<String>()));
		for (String cp : all) {
			e.putLong(cp + "_u_t", 0l);
		}
		
		e.apply();
	}
	
	public static boolean isFlagSet() {
		return PrefsStore.getBoolean("s_d_f", false);
	}

	
	/**
	 * Truncates the current time to the start of its day in the calendar's time zone, then stores
	 * it and sets the day flag in one apply; if anything throws, neither value is written.
	 */
	public static void markDay() {
		try {
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(""));
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.MILLISECOND, 0);
			
			SharedPreferences.Editor e = PrefsStore.editor();
			PrefsStore.putLong("s_d_t", c.getTimeInMillis(), e);
			PrefsStore.putBoolean("s_d_f", true, e);
			
			e.apply();
		} catch (Exception ignored) {
		}
	}
	
	
	/**
	 * Returns each event name mapped to its accumulated time, plus an "app_visible" entry holding
	 * the sum.
	 */
	public static Map<String,Long> getUsageMap() {
		Map<String,Long> usageMap = new ConcurrentHashMap<String,Long>();
		long total = 0;
		
		Set<String> all = PrefsStore.getStringSet("s_p_s", Collections.synchronizedSet(new HashSet<String>()));

		for (String cp : all) {
			long value = PrefsStore.getLong(cp + "_u_t", 0l);
			total += value;

			usageMap.put(cp + "", value);
		}

		// more than four hours is treated as invalid
		if (total > 14400000L) {
			// Clearing zeroes the stored totals; e.g. events holding 10000000 and 5000000 ms (sum
			// 15000000) leave only app_visible = 0.
			clearAccumulated();

			total = 0;
			usageMap.clear();
		}
		
		usageMap.put("app_visible", total);
		
		return usageMap;
	}

	
	public static void addTime(final long add) {
		SharedPreferences.Editor e = PrefsStore.editor();
		e.putLong("s_o_t", PrefsStore.getLong("s_o_t", 0l) + add);
		
		e.apply();
	}
	
	public static long getTime() {
		return PrefsStore.getLong("s_o_t", 0l);
	}
	
	public static void resetTime() {
		PrefsStore.putLong("s_o_t", 0l);
	}
	
	
	public static boolean isEnabled() {
		return PrefsStore.getBoolean("s_r_e", true);
	}
	
	public static void setEnabled(final boolean flag) {
		PrefsStore.putBoolean("s_r_e", flag);
	}
	
	public static boolean isSwitchSet() {
		return PrefsStore.getBoolean("s_w_s", false);
	}
	
	public static boolean isSwitchEnabled() {
		return PrefsStore.getBoolean("s_w_e", true);
	}
	
	/**
	 * Stores the switch value and marks it as set in one apply, so isSwitchSet is true after the
	 * first call.
	 */
	public static void setFlagDay(boolean flag) {
		SharedPreferences.Editor e = PrefsStore.editor();
		
		PrefsStore.putBoolean("s_w_e", flag, e);
		PrefsStore.putBoolean("s_w_s", true, e);
		
		e.apply();
	}
	
	
	/**
	 * Stored as a set entry, so adding an identical start and end a second time changes nothing.
	 */
	public static void addRange(final String event, final long start, final long end) {
		SharedPreferences.Editor e = PrefsStore.editor();
		
		Set<String> all = PrefsStore.getStringSet(event + "_r_s", Collections.synchronizedSet(new HashSet<String>()));
		Set<String> cpy = new HashSet<String>(all);
		cpy.add(start + "_" + end);
		
		e.putStringSet(event + "_r_s", cpy);
		
		e.apply();
	}
	
	
	/**
	 * Removes the range sets of all events, that is, every key ending in "_r_s".
	 */
	public static void clearStored() {
		SharedPreferences.Editor e = PrefsStore.editor();

		Map<String,?> otherValues = PrefsStore.prefs().getAll();
		if (otherValues != null) {
			for (Map.Entry<String,?> entry : otherValues.entrySet()) {
				String k = entry.getKey();
				if (k.endsWith("_r_s")) {
					e.remove(k);
				}
			}
			
			e.apply();
		}
	}

	
	/**
	 * Returns null when the preferences are empty or hold no range set. Otherwise returns a pair:
	 * the merged covered time across all events, and a map from each event name to its own covered
	 * time.
	 */
	public static Pair<Long, HashMap<String,Long>> loadStored() {
		Pair<Long, HashMap<String,Long>> result = null;
		
		Map<String,?> otherValues = PrefsStore.prefs().getAll();
		if (otherValues != null && otherValues.size() != 0) {
			// extract
			List<Map.Entry<String,?>> toLoad = new ArrayList<Map.Entry<String,?>>(5);
			
			for (Map.Entry<String,?> entry : otherValues.entrySet()) {
				String k = entry.getKey();
				if (k.endsWith("_r_s")) {
					toLoad.add(entry);
				}
			}
			
			if (toLoad.size() == 0) return result;
			
			// compute
			HashMap<String,Long> pairs = new HashMap<String,Long>(5);
			List<Long> all = new ArrayList<Long>(20);
			
			for (Map.Entry<String,?> entry : toLoad) {
				String k = entry.getKey();
				// Values under "_r_s" keys are expected to be the string sets written by addRange.
				Set<String> values = (Set<String>)entry.getValue();
				
				if (values.size() == 0) continue;
				
				// Strips the suffix to get the event name; e.g. "video_r_s" gives "video".
				String s = k.substring(0, k.length() - "_r_s".length());
				
				List<Long> all2 = new ArrayList<Long>();
				
				for (String val : values) {
					// Each entry is "start_end"; e.g. "1000_4000" adds 1000 and 4000 to the flat
					// list.
					String[] parts = val.split("_");
					long rangeStart = Long.parseLong(parts[0]);
					long rangeEnd = Long.parseLong(parts[1]);

					all2.add(rangeStart);
					all2.add(rangeEnd);
				}				

				long time2 = sumIntervals(all2);
				if (time2 > 14400000L) continue;  // skip entries longer than four hours

				// An event over the limit adds nothing to the combined list or the map.
				all.addAll(all2);

				pairs.put(s, time2);
			}
			
			// Merged over all events together, so a stretch covered by two events counts only once
			// in the combined total.
			long time = sumIntervals(all);
			if (time > 14400000L) {
				time = 0;
				
				clearStored();
			}
			
			result = new Pair<Long, HashMap<String,Long>>(time, pairs);
		}
		else {
			// empty
			return result;
		}
		
		return result;
	}
	
	
	// Total length covered by the intervals given as a flat list of start, end values;
	// overlapping parts are counted once.
	private static long sumIntervals(List<Long> all) {
		// An empty list, or one with an unpaired value, gives 0.
		if (all.size() % 2 != 0 || all.size() == 0) {
			return 0;
		}
		
		List<Long> start = new ArrayList<Long>();
		List<Long> end = new ArrayList<Long>();
		
		int len = all.size();
		for (int i = 0; i < len; ++i) {
			if (i % 2 == 0) {
				start.add(all.get(i));
			}
			else {
				end.add(all.get(i));
			}
		}
		
		List<Pair<Long,Long>> pairs = new ArrayList<Pair<Long,Long>>(start.size());
		for (int i = 0; i < start.size(); ++i) {
			pairs.add(Pair.create(start.get(i), end.get(i)));
		}
		
		// Sorting by start is needed for the running-maximum merge below.
		Collections.sort(pairs, new Comparator<Pair<Long,Long>>() {
			public int compareByStart(Pair<Long,Long> a, Pair<Long,Long> b) {
				return a.first.equals(b.first) ? 0 : 
					a.first > b.first ? 1 : -1;
				
			}
			
			@Override
			public int compare(Pair<Long,Long> arg0, Pair<Long,Long> arg1) {
				return compareByStart(arg0, arg1);
			}
		});
		
		start.clear();
		end.clear();
		
		long last = 0;
		
		for (Pair<Long,Long> pair : pairs) {
			start.add(pair.first);
			
			// end holds the running maximum of ends; e.g. ranges [0,10], [5,8], [20,30] give
			// starts 0, 5, 20 and ends 10, 10, 30.
			if (last < pair.second) last = pair.second;
			
			end.add(last);
		}
		
		long total = 0;
		
		len = start.size();
		for (int i = 0; i < len; ++i) {
			// Each pair counts from its start to the running end, so overlaps are counted more
			// than once; in the example the total is 10 + 5 + 10 = 25.
			total += end.get(i) - start.get(i);
		}
		
		// Shifting the lists pairs each start with the previous running end; a negative gap is
		// overlap counted twice. In the example, 5 - 10 gives -5 and 20 - 10 gives no correction,
		// so the result is 25 - 5 = 20, the length of [0,10] plus [20,30].
		end.remove(end.size() - 1);
		start.remove(0);
		
		long wasted = 0;
		
		len = start.size();
		for (int i = 0; i < len; ++i) {
			long diff = start.get(i) - end.get(i);
			if (diff < 0) wasted += diff;
		}
		
		return total + wasted;
	}


	public static boolean isOptionEnabled() {
		// An unset option reads true.
		return PrefsStore.getBoolean("s_o_u", true);
	}


	public static void setOptionEnabled(final boolean b) {
		PrefsStore.putBoolean("s_o_u", b);
	}
}
