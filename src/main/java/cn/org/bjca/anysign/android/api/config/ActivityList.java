/*
 * Keeps one static list of unsupported activity names, shared by all callers, and reports whether
 * a name is missing from it.
 */
package cn.org.bjca.anysign.android.api.config;

import java.util.ArrayList;

public class ActivityList {
	private static ArrayList<String> unsupportedList = null;
	
	public static final String activities[] = {
	};

	public static ArrayList<String> getUnsupportedList() {
		return unsupportedList;
	}

	//判断是否有权限
	public static boolean hasActivity(String activity) {
		// Until a list is set, every name is reported as absent.
		if(unsupportedList == null) return false;
        for (String item: unsupportedList) {
            // A null activity throws here once the list has any entry.
            if (activity.equals(item)) return false;
        }
		return true;
	}

	public static void setUnsupportedList(ArrayList<String> unsupportedList) {
		ActivityList.unsupportedList = unsupportedList;
	}
}
