/*
 * Keeps a local SQLite copy of an organisation tree of groups and users, and answers lookups,
 * listings and searches over it through one lazily created shared instance. Each method that opens
 * the database first calls initTableNames, so the production or test pair of tables and the root
 * group are chosen on every call. It then opens the shared handle if needed: readers accept any
 * open handle, and writers replace a read-only one with a writable one. Groups point to their
 * parent through g_id, and users point to their group through group_id. buildGroupPath climbs
 * these links to the root to fill in a missing department path, and every method that opens the
 * handle is synchronized on the instance.
 */
package app.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.response.StructureResponseInfo.StructureInfo;
import com.dortefen.wchat.response.UserDetailResponseInfo;

import app.media.DeviceUtil;
import app.wchat.WChatConstants;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class StructureDatabase {
	
	/**
	 * Name of the SQLite file; the production and test tables both live in it.
	 */
	public final String dbName = "structure";
	public String userTable, groupTable;
	/**
	 * Shared handle, opened lazily and reopened by each method when it is null or closed, or when
	 * a writer finds it read-only.
	 */
	public SQLiteDatabase database;
	/**
	 * Passed to StructureDbHelper; raising it from 1 runs that helper's onUpgrade.
	 */
	public static final int DB_VERSION = 2;
	/**
	 * Set by initTableNames; buildGroupPath stops its climb at rootGroupId and starts the path
	 * text with rootGroupName.
	 */
	public String rootGroupId, rootGroupName;
	
	public static StructureDatabase instance;
	
	/**
	 * Double-checked locking creates the instance at most once; later calls skip the lock once it
	 * is set.
	 */
	public static StructureDatabase getInstance(){
		if(instance == null){
			synchronized (StructureDatabase.class) {
				if(instance == null){
					instance = new StructureDatabase();
				}
			}

		}
		return instance;
	}

	/**
	 * Builds the department path from the root group down to the given group.
	 */
    public final String buildGroupPath(String groupId) {
        // An empty or null id yields "" rather than the root name.
        if (!TextUtils.isEmpty(groupId)) {
            LinkedList<String> names = new LinkedList<>();
            Cursor cursor = null;
            try {
                // Relies on rootGroupId, groupTable and an open database having been set by the
                // caller, as getUserDetail and searchUsers do before calling. Starting at the root
                // itself gives just rootGroupName.
                while (!groupId.equals(rootGroupId)) {
                    // Looks up the current group by its own uid; its g_id column holds the parent,
                    // which becomes the next id to look up.
                    cursor = database.rawQuery("SELECT g_id,g_name FROM " + groupTable + " WHERE uid=?;", new String[]{groupId});
                    // An unknown id ends the climb, so the path holds only the levels found so far
                    // below the root name.
                    if (cursor.moveToNext()) {
                        names.add(cursor.getString(cursor.getColumnIndex("g_name")));
                        groupId = cursor.getString(cursor.getColumnIndex("g_id"));
                        cursor.close();
                    } else {
                        break;
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                GLog.d("StructureDatabase",e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Names were collected child first, so reading them backwards gives top-down order;
            // for C under B under the root, names is [C, B] and the result is "root / B / C".
            StringBuilder builder = new StringBuilder(rootGroupName);
            if (names.size() > 0) {
                for (int i = names.size() - 1; i >= 0; i--) {
                    builder.append(" / ");
                    builder.append(names.get(i));
                }
            }
            return builder.toString();
        }
        return "";
    }

	/**
	 * Deletes all rows of the group table.
	 */
	public synchronized void clearGroups(){
		initTableNames();
		// Any read-only handle left by a reader is swapped for a writable one before deleting.
		if(database == null || !database.isOpen() || database.isReadOnly()){
			database = new StructureDbHelper(DeviceUtil.appContext, dbName, null, DB_VERSION).getWritableDatabase();
		}
		// groupTable was set for the current environment by initTableNames above.
		if(!TextUtils.isEmpty(groupTable)){
			// DELETE without WHERE removes every row of the current environment's table only; the
			// other environment's table is untouched.
			String sql = "DELETE FROM " + groupTable;
			database.execSQL(sql);
		}
	}

    /**
     * Deletes all rows of the user table.
     */
    public synchronized void clearUsers() {
        initTableNames();
        // Same writable-handle check as clearGroups.
        if (database == null || !database.isOpen() || database.isReadOnly()) {
            database = new StructureDbHelper(DeviceUtil.appContext, dbName, null, DB_VERSION).getWritableDatabase();
        }
        // Uses the table selected by initTableNames above.
        String sql = "DELETE FROM " + userTable;
        database.execSQL(sql);
    }

	/**
	 * Clears the remark columns of all users.
	 */
	public synchronized void clearRemarks(){
		initTableNames();
		if(database == null || !database.isOpen() || database.isReadOnly()){
			database = new StructureDbHelper(DeviceUtil.appContext, dbName, null, DB_VERSION).getWritableDatabase();
		}
		try {
			// Only the two remark columns are nulled; the rest of each user row is kept.
			database.execSQL("UPDATE " + userTable + " SET remark_name=NULL,remark_spell=NULL;");
		} catch (SQLException e) {
			e.printStackTrace();
			GLog.d("StructureDatabase",e.getMessage());
		}
	}
	
	/**
	 * Picks the root group and table names for the production or test environment.
	 */
	public final void initTableNames(){
		// Every database method calls this first, so switching environment takes effect on the
		// next call without reopening the file. The table names match those created by
		// StructureDbHelper.
		if(WChatConstants.ApiUrls.isProdEnv()){
			rootGroupId = "2011010814223073b228a5";
			rootGroupName = "Acme Holdings";
			groupTable = "structure_group";
			userTable = "structure_user";
		} else{
			rootGroupId = "201103141117372668898e";
			rootGroupName = "\u6280\u672f\u5de5\u7a0b\u5e73\u53f0\u7fa4";
			groupTable = "structure_group_test";
			userTable = "structure_user_test";
		}
	}

	/**
	 * Looks up a user's details by id and source.
	 */
	public synchronized UserDetailResponseInfo getUserDetail(String userId, int source){
		initTableNames();
		// A read-only handle is enough here, so an open handle of either kind is reused.
		if(database == null || !database.isOpen()){
			database = new StructureDbHelper(DeviceUtil.appContext, dbName, null, DB_VERSION).getReadableDatabase();
		}
		Cursor cursor = null;
		UserDetailResponseInfo userDetail = null;
		try {
			// The source is bound as text; SQLite applies the INTEGER column affinity when
			// comparing.
			cursor = database.rawQuery("SELECT * FROM " + userTable + " WHERE id=? AND source=?;",
					new String[]{userId, String.valueOf(source)});
			if(cursor.moveToNext()){
				String groupText = cursor.getString(cursor.getColumnIndex("group_text"));
				String groupId = cursor.getString(cursor.getColumnIndex("group_id"));
				userDetail = new UserDetailResponseInfo()
                        .setAvatar(cursor.getString(cursor.getColumnIndex("avatar")))
                        .setName(cursor.getString(cursor.getColumnIndex("name")))
                        .setUserName(cursor.getString(cursor.getColumnIndex("user_name")))
                        .setGroupText(groupText)
						.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				// A stored group_text wins; only when it is empty is the path rebuilt from the
				// group tree.
				if(TextUtils.isEmpty(groupText)){
					userDetail.setGroupText(buildGroupPath(groupId));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			GLog.d("StructureDatabase",e.getMessage());
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		// Null when no row matches or the query throws.
		return userDetail;
	}
	
	/**
	 * Returns whether the group table has no rows.
	 */
	public synchronized boolean isGroupTableEmpty(){
		initTableNames();
		if(database == null || !database.isOpen()){
			database = new StructureDbHelper(DeviceUtil.appContext, dbName, null, DB_VERSION).getReadableDatabase();
		}
		Cursor cursor = null;
		try {
			// LIMIT 1 keeps the count at 0 or 1 whatever the table size.
			cursor = database.rawQuery("SELECT * FROM " + groupTable + " limit 1;", null);
			if(cursor.getCount() <= 0){
				return true;
			} else{
				return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// A query failure is reported as an empty table.
			return true;
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}

	/**
	 * Returns whether the user table has no rows.
	 */
	public synchronized boolean isUserTableEmpty(){
		initTableNames();
		if(database == null || !database.isOpen()){
			database = new StructureDbHelper(DeviceUtil.appContext, dbName, null, DB_VERSION).getReadableDatabase();
		}
		Cursor cursor = null;
		try {
			// Same one-row probe as isGroupTableEmpty; a failure also counts as empty.
			cursor = database.rawQuery("SELECT * FROM " + userTable + " limit 1;", null);
			if(cursor.getCount() <= 0){
				return true;
			} else{
				return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return true;
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}

	/**
	 * Lists the active users and sub-groups of a group.
	 */
	public synchronized List<StructureInfo> getGroupMembers(String groupId){
		// Null for an empty id, but an empty list when the group has no active members.
		if(TextUtils.isEmpty(groupId)){
			return null;
		}
		initTableNames();
		if(database == null || !database.isOpen()){
			database = new StructureDbHelper(DeviceUtil.appContext, dbName, null, DB_VERSION).getReadableDatabase();
		}
		Cursor cursorUser = null, cursorGroup = null;
		List<StructureInfo> members = new ArrayList<>();
		try {
			// Users come first in the result, tagged type 2; only rows with status 1 are kept.
			cursorUser = database.rawQuery("SELECT * FROM " + userTable + " WHERE group_id=? AND status='1';", new String[]{groupId});
			while(cursorUser.moveToNext()){
				members.add(new StructureInfo()
						.setId(cursorUser.getString(cursorUser.getColumnIndex("id"))).setUserName(cursorUser.getString(cursorUser.getColumnIndex("user_name")))
						.setName(cursorUser.getString(cursorUser.getColumnIndex("name"))).setGroupId(cursorUser.getString(cursorUser.getColumnIndex("group_id")))
						.setSource(cursorUser.getInt(cursorUser.getColumnIndex("source"))).setAvatar(cursorUser.getString(cursorUser.getColumnIndex("avatar")))
						.setGender(cursorUser.getInt(cursorUser.getColumnIndex("gender"))).setType(2)
						.setPhone(cursorUser.getString(cursorUser.getColumnIndex("phone"))).setGroupText(cursorUser.getString(cursorUser.getColumnIndex("group_text"))));
			}
			// Sub-groups are rows whose parent g_id is this group, tagged type 1 and added after
			// the users. On a SQLException the list built so far is still returned.
			cursorGroup = database.rawQuery("SELECT * FROM " + groupTable + " WHERE g_id=? AND g_status='1';", new String[]{groupId});
			while(cursorGroup.moveToNext()){
				members.add(new StructureInfo()
						.setId(cursorGroup.getString(cursorGroup.getColumnIndex("uid"))).setName(cursorGroup.getString(cursorGroup.getColumnIndex("g_name")))
						.setGroupId(cursorGroup.getString(cursorGroup.getColumnIndex("g_id"))).setAvatar(cursorGroup.getString(cursorGroup.getColumnIndex("g_avatar")))
						.setType(1));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			GLog.d("StructureDatabase",e.getMessage());
		} finally{
			if(cursorGroup != null){
				cursorGroup.close();
			}
			if(cursorUser != null){
				cursorUser.close();
			}
		}
		return members;
	}
	
	/**
	 * Searches active users by user name, name or phone (at most 50).
	 */
	public synchronized LinkedList<StructureInfo> searchUsers(String key){
		// An empty key returns null, not an empty list.
		if(TextUtils.isEmpty(key)){
			return null;
		}
		initTableNames();
		if(database == null || !database.isOpen()){
			database = new StructureDbHelper(DeviceUtil.appContext, dbName, null, DB_VERSION).getReadableDatabase();
		}
		Cursor cursor = null;
		LinkedList<StructureInfo> members = new LinkedList<>();
		GLog.nativeLog("structure", "queryByNameOrPhone key = " + key);
		try{
			// Wrapping the key in % makes each LIKE a substring match; for key "12", a phone
			// "13812345" matches.
			String pattern = "%" + key + "%";
			// With no ORDER BY, which 50 rows are kept and their order are left to SQLite.
			cursor = database.rawQuery("SELECT * FROM " + userTable + " WHERE (user_name LIKE ? OR name LIKE ? OR phone LIKE ?)" + " AND status='1' LIMIT 50;",
					new String[]{pattern, pattern, pattern});
			while(cursor.moveToNext()){
				String groupText = cursor.getString(cursor.getColumnIndex("group_text"));
				String groupId = cursor.getString(cursor.getColumnIndex("group_id"));
				StructureInfo structureInfo = new StructureInfo()
						.setId(cursor.getString(cursor.getColumnIndex("id"))).setUserName(cursor.getString(cursor.getColumnIndex("user_name")))
                        .setName(cursor.getString(cursor.getColumnIndex("name"))).setGroupText(groupText)
                        .setGroupId(groupId).setSource(cursor.getInt(cursor.getColumnIndex("source")))
                        .setAvatar(cursor.getString(cursor.getColumnIndex("avatar"))).setGender(cursor.getInt(cursor.getColumnIndex("gender")))
                        .setType(2);
                // Same group_text fallback as getUserDetail, run once per result row.
                if(TextUtils.isEmpty(groupText)){
                	structureInfo.setGroupText(buildGroupPath(groupId));
				}
				members.add(structureInfo);
			}
		} catch(SQLException e){
			e.printStackTrace();
			GLog.nativeLog("structure", "queryByNameOrPhone fail = " + e.toString());
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}
		GLog.nativeLog("structure", "queryByNameOrPhone result size = " + members.size());
		return members;
	}

	/**
	 * Inserts or replaces groups in one transaction, stopping at the first failed row.
	 * Returns the number of rows not written, or -1 when there is no data.
	 */
	public synchronized int replaceGroups(LinkedList<ContentValues> data){
        // -1 marks an empty or null batch, apart from the 0 returned when every row is written.
        if (data == null || data.size() == 0) {
            GLog.nativeLog("structure", "updateGroupsBatch no data!!!");
            return -1;
        }
        initTableNames();
        if (database == null || !database.isOpen() || database.isReadOnly()) {
            database = new StructureDbHelper(DeviceUtil.appContext, dbName, null, DB_VERSION).getWritableDatabase();
        }
        int count = 0;
        // One transaction for the whole batch makes the bulk write a single commit.
        database.beginTransaction();
        try {
            for (ContentValues cv : data) {
                // replace is INSERT OR REPLACE, so a row whose uid already exists is overwritten.
                // It returns -1 on failure, which ends the loop.
                if (database.replace(groupTable, null, cv) != -1L) {
                    count++;
                } else {
                    break;
                }
            }
            // Reached after a break too, so rows written before the failed one are committed. An
            // exception skips it, and endTransaction then rolls the whole batch back.
            database.setTransactionSuccessful();
        } catch(Exception e) {
            GLog.nativeLog("structure", "updateGroupsBatch exception " + e.toString());
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // Example: 10 rows with the 4th failing gives count 3 and returns 7.
        return data.size() - count;
    }

	/**
	 * Updates the user with the given id; returns whether a row changed.
	 */
	public synchronized boolean updateUser(String userId, ContentValues cv){
		initTableNames();
		if(database == null || !database.isOpen() || database.isReadOnly()){
			database = new StructureDbHelper(DeviceUtil.appContext, dbName, null, DB_VERSION).getWritableDatabase();
		}
		boolean result = false;
		try {
			// An empty id or empty values skip the update and return false.
			if(!TextUtils.isEmpty(userId) && cv != null && cv.size() > 0){
				// update returns the number of changed rows, so a missing id gives false.
				result = database.update(userTable, cv, "id=?",
						new String[]{userId}) != 0;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			GLog.d("StructureDatabase",e.getMessage());
		}
		return result;
	}

	/**
	 * Inserts or replaces users in one transaction, stopping at the first failed row.
	 * Returns the number of rows not written, or -1 when there is no data.
	 */
	public synchronized int replaceUsers(LinkedList<ContentValues> data){
        if (data == null || data.size() == 0) {
            GLog.nativeLog("structure", "updateUsersBatch no data!!!");
            return -1;
        }
        initTableNames();
        if (database == null || !database.isOpen() || database.isReadOnly()) {
            database = new StructureDbHelper(DeviceUtil.appContext, dbName, null, DB_VERSION).getWritableDatabase();
        }
        int count = 0;
        database.beginTransaction();
        try {
            for (ContentValues cv : data) {
                // Keyed on the integer id primary key; an existing user with that id is replaced
                // as a whole row.
                if (database.replace(userTable, null, cv) != -1L) {
                    count++;
                } else {
                    break;
                }
            }
            // Same commit and rollback rules as replaceGroups.
            database.setTransactionSuccessful();
        } catch(Exception e) {
            e.printStackTrace();
            GLog.nativeLog("structure", "updateUsersBatch exception " + e.getMessage());
        } finally {
            database.endTransaction();
        }
		// Example: 5 rows all written returns 0.
		return data.size() - count;
	}
}
