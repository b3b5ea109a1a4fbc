/*
 * Keeps at most 100 distinct non-empty strings in insertion order.
 */
package app.util2;

import android.text.TextUtils;

import java.util.ArrayList;

public class RecentStrings {

	public final ArrayList<String> recentItems = new ArrayList<>(100);

	public boolean addIfAbsent(String newItem) {
		// ignore null or empty string
		if (TextUtils.isEmpty(newItem)) {
			return false;
		}
		// ignore duplicated item
		if (recentItems.contains(newItem)) {
			return false;
		}
		// At 100 entries the oldest one, at index 0, is removed first, so the size stays at 100.
		if (recentItems.size() == 100) {
			recentItems.remove(0);
		}
		recentItems.add(newItem);
		return true;
	}

}
