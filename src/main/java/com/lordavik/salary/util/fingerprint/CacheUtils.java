/*
 * Keeps one UserFinger record per user in a map serialized to the private file "fp.dat", keyed by
 * the user id from PrefsStore's encrypted "userid" entry. Each public method first reloads the map
 * from that file into the shared static userFingers, then reads or changes the current user's
 * entry; save and remove write the whole map back. matchesFingerIds compares the stored device
 * fingerprint ids with a list supplied by the caller.
 */
package com.lordavik.salary.util.fingerprint;

import android.app.Activity;
import android.text.TextUtils;

import com.lordavik.salary.bean.fingerprint.UserFinger;
import com.lordavik.salary.util.FileUtils;
import com.lordavik.salary.util.PrefsStore;

import java.util.HashMap;
import java.util.List;

/**
 * description: 指纹缓存
 */
public class CacheUtils {

	// 用户指纹字典
	public static HashMap<String, UserFinger> userFingers = new HashMap<>();

	public static void save(Activity con, UserFinger userFinger) {
		userFingers = load(con);
		userFingers.put(currentUserId(con), userFinger);
		persist(con);
	}

	private static void persist(Activity con) {
		FileUtils.saveObjectToPrivateFile(con, userFingers, "fp.dat");
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, com.lordavik.salary.bean.fingerprint.UserFinger> load(Activity con) {
		try {
			// If the file is absent or unreadable, the result is null or the exception is
			// swallowed, and the previous in-memory map is kept and returned.
			HashMap<String, UserFinger> read = (HashMap<String, UserFinger>) FileUtils.readObjectFromPrivateFile(con, "fp.dat");
			if (read != null) {
				userFingers = read;
			}
		} catch (Exception e) {
		}
		return userFingers;
	}

	private static String currentUserId(Activity con) {
		return new PrefsStore(con).getEncryptedString("userid");
	}

	/**
	 * 获取当前用户的 user finger
	 */
	public static UserFinger get(Activity con) {
		userFingers = load(con);
		String userid = currentUserId(con);
		if (userFingers == null || userFingers.size() == 0 || TextUtils.isEmpty(userid)) {
			return null;
		}
		return userFingers.get(userid);
	}

	public static void remove(Activity con) {
		userFingers = load(con);
		String userid = currentUserId(con);
		// With no current user id, nothing is removed or written.
		if (TextUtils.isEmpty(userid)) {
			return;
		}
		userFingers.remove(userid);
		persist(con);
	}

	/**
	 * 判断指纹是否匹配
	 * @return true 表示不存在/不匹配, false 表示匹配
	 */
	public static boolean matchesFingerIds(Activity con, List<String> deviceFingerIds) {
		UserFinger userFinger = get(con);
		if (userFinger == null || userFinger == null) {
			// 不存在，则返回true
			return true;
		}

		try {
			List<String> ids = userFinger.deviceFingerIds;
			if(ids == null || ids.size() == 0)
				return true;

			int cnt = 0;
			if (deviceFingerIds == null || deviceFingerIds.size() == 0) {
				return true;
			} else {
				// Lists of different length count as a mismatch; with equal sizes, each given id
				// must appear somewhere in the stored list. Example: stored [1,2] and given [2,1]
				// gives cnt 2 and returns false (match); given [1,3] gives cnt 1 and returns true.
				if (deviceFingerIds.size() != ids.size()) {
					return true;
				}
				for (int i = 0; i < deviceFingerIds.size(); i++) {
					for (int j = 0; j < ids.size(); j++) {
						if (deviceFingerIds.get(i).equals(ids.get(j))) {
							cnt++;
							break;
						}
					}
				}
				if (cnt != deviceFingerIds.size()) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception ex) {
			// Any exception during comparison, such as a null element in the given list, is
			// treated as a mismatch.
			return true;
		}
	}
}
