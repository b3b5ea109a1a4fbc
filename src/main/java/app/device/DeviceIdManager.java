/*
 * Keeps a set of device identifiers in the "deviceids" SharedPreferences file. When write access
 * to external storage is granted, it also mirrors each one to an encoded file on external storage,
 * so the two stores stay in step. init builds the key names, moves values from legacy names to the
 * new ones, and fills in-memory caches; AppInfo.init must have run first, since cidKey is built
 * from the package name. Getters serve from cache and go back to storage only while the cache is
 * empty, and setters update cache and storage together.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import codec.XzSecCodec;

public class DeviceIdManager {

	/**
	 * Synchronized and guarded by initialized, so repeated calls do nothing. The order matters:
	 * keys must exist before migration maps old names to them, and caches are filled last, from
	 * the migrated values.
	 */
	public static synchronized void init(Context context) {
		if (!initialized) {
			System.currentTimeMillis();
			DeviceIdManager.context = context.getApplicationContext();
			initKeys();
			migrateLegacyIds();
			didCache = getDid();
			cidCache = getCid();
			smartCache = getSmart();
			sidCache = getSid();
			initialized = true;
		}
	}

	public static void initKeys() {
		cidKey = "cid_" + AppInfo.getPackageName2();
		didKey = "did_en";
		sidKey = "sid_en";
		smartKey = "smart_en";
		uuKey = "uu_en";
	}

	public static void migrateLegacyIds() {
		SharedPreferences preferences = context.getSharedPreferences("deviceids", 0);
		Map<String, String> map = new HashMap<>();
		map.put("deviceids", didKey);
		map.put("smart", smartKey);
		map.put("sid", sidKey);
		map.put("uu", uuKey);
		// Every later encode and decode in this class relies on this key, so init must run before
		// any getter or setter.
		cipher.setKey(cipherKey);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String name = entry.getKey();
			String oldFile = getDeviceFilePath(name);
			// A legacy file is copied, encoded, to the new name only when the new file is absent,
			// so an existing new file is never overwritten. The legacy file itself stays in place.
			if (FileUtils2.fileExists(oldFile)) {
				// 旧文件存在而新文件不存在时，加密后写入新文件
				if (!FileUtils2.fileExists(getDeviceFilePath(entry.getValue()))) {
					byte[] data = FileUtils2.readBytes(oldFile);
					data = cipher.encode(data);
					FileUtils2.writeBytes(data, getDeviceFilePath(entry.getValue()));
				}
			}
			// A non-empty preference under the legacy name moves to the new key, and the old entry
			// is removed in the same edit. An empty one is left as it is.
			if (preferences.contains(name)) {
				String v = preferences.getString(name, "");
				if (!TextUtils.isEmpty(v)) {
					preferences.edit().putString(entry.getValue(), v).remove(name).apply();
				}
			}
		}
	}

	public static String getDeviceFilePath(String name) {
		// The name is appended straight after the fixed prefix with no separator. So each
		// identifier file sits directly in the external storage root, named as that prefix joined
		// to the key.
		return Environment.getExternalStorageDirectory() + "/.wuba" + name;
	}

	/**
	 * Reads the preference first. Only when storage permission is granted and the preference is
	 * empty does it fall back to the encoded file. The result is then written back through saveId,
	 * which refreshes both stores: an empty preference and a file holding "abc" return "abc" and
	 * leave "abc" in both.
	 */
	public static String loadId(String key) {
		SharedPreferences preferences = context.getSharedPreferences("deviceids", 0);
		String id = preferences.getString(key, "");
		if (!AppInfo.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return id;
		}
		String oldFile = getDeviceFilePath(key);
		if (TextUtils.isEmpty(id)) {
			id = readEncryptedFile(oldFile);
		}
		saveId(key, id);
		return id;
	}

	public static void saveId(String key, String value) {
		// Null is stored as the empty string; the file is then deleted and not rewritten.
		if (value == null) {
			value = "";
		}
		context.getSharedPreferences("deviceids", 0).edit().putString(key, value).apply();
		if (!AppInfo.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return;
		}
		String oldFile = getDeviceFilePath(key);
		// The old file is deleted before writing, so a failed write leaves no file rather than a
		// stale one.
		FileUtils2.deleteFile(oldFile);
		if (!TextUtils.isEmpty(value)) {
			byte[] data = value.getBytes();
			data = cipher.encode(data);
			FileUtils2.writeBytes(data, oldFile);
		}
	}

	public static String readEncryptedFile(String path) {
		if (FileUtils2.fileExists(path)) {
			try {
				byte[] data = FileUtils2.readBytes(path);
				data = cipher.decode(data);
				if (data != null) {
					// Decoded bytes use the platform default charset, matching value.getBytes in
					// saveId. A missing file, a null decode result or any throw all give null.
					return new String(data);
				}
			} catch (Throwable ignored) {
			}
		}
		return null;
	}

	public static String getCid() {
		// An empty cache triggers a reload on every call. The cache keeps any surrounding
		// whitespace; only the returned copy is trimmed.
		if (TextUtils.isEmpty(cidCache)) {
			cidCache = loadId(cidKey);
		}
		return cidCache == null ? "" : cidCache.trim();
	}

	public static void setCid(String cid) {
		cidCache = cid;
		saveId(cidKey, cid);
	}

	public static String getDid() {
		if (TextUtils.isEmpty(didCache)) {
			didCache = loadId(didKey);
		}
		return didCache == null ? "" : didCache.trim();
	}

	public static void setDid(String did) {
		didCache = did;
		saveId(didKey, did);
	}

	public static String getSid() {
		if (TextUtils.isEmpty(sidCache)) {
			sidCache = loadId(sidKey);
		}
		return sidCache == null ? "" : sidCache.trim();
	}

	public static void setSid(String sid) {
		sidCache = sid;
		saveId(sidKey, sid);
	}

	public static String getSmart() {
		if (TextUtils.isEmpty(smartCache)) {
			smartCache = loadId(smartKey);
		}
		return smartCache == null ? "" : smartCache.trim();
	}

	public static void setSmart(String smart) {
		smartCache = smart;
		saveId(smartKey, smart);
	}

	public static String getUu() {
		// The uu value has no cache, so each call goes through loadId and writes back to storage.
		return loadId(uuKey);
	}

	public static void setUu(String uu) {
		saveId(uuKey, uu);
	}

	public static void setAccountValue(String accountValue){
		// The account value lives only in preferences and is never mirrored to a file.
		context.getSharedPreferences("deviceids", 0).edit().putString(accountKey, accountValue).apply();
	}

	public static String getAccountValue(){
		return context.getSharedPreferences("deviceids", 0).getString(accountKey, "");
	}

	public static String accountKey = "ak";
	public static String cidKey;
	public static String didKey;
	public static String sidKey;
	public static String smartKey;
	public static String uuKey;
	public static String didCache;
	public static String cidCache;
	public static String smartCache;
	public static String sidCache;
	public static Context context;
	/**
	 * Shared by migration, saveId and readEncryptedFile; its key is set once, in migrateLegacyIds.
	 */
	public static XzSecCodec cipher = new XzSecCodec();
	public static String cipherKey = "YOUR_16_CHAR_KEY";
	public static boolean initialized = false;
}
