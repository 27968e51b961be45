/*
 * Facade the screens use for stored data: it holds one DatabaseHelper and forwards saves, inserts
 * and clears to it, reads the browsing history into plain maps, and reads or edits the user row in
 * userInfo. The profile updates find their row through getSession, which takes _appsession from
 * the first userInfo row, so they only change rows whose session equals that first one.
 * getInstance keeps one shared manager, though the constructor is also public.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zendeza.derivative.info.UserInfo;
import com.zendeza.derivative.toolUtil.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbManager {
    /**
     * Shared instance created lazily by getInstance with the first context it is given.
     */
    private static DbManager instance;
    private DatabaseHelper helper;
    /**
     * Passed to DatabaseHelper as the schema version.
     */
    private static final int DB_VERSION = 1;
    private static final String TAG = DbManager.class.getName();

    public DbManager(Context context) {
        helper = new DatabaseHelper(context, DB_VERSION);
    }

    public static DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
        }
        return instance;
    }

    public synchronized void saveRecord(final String tableName,
                                      ContentValues contentValues) {
        // Goes through insertOrUpdate: a row with the same good_id is updated, otherwise the table
        // is trimmed and the values are inserted.
        helper.insertOrUpdate(tableName, contentValues);
    }

    public synchronized void insertRecord(final String tableName,
                                        ContentValues contentValues) {
        // Plain insert with no good_id check and no trimming, so duplicate goods are kept.
        helper.insertRow(tableName, contentValues);
    }

    public void clearHistory() {
        helper.clearBrowsingHistory();
    }

    public void clearUser() {
        helper.clearUserInfo();
    }


    public synchronized List<Map<String, String>> getBrowsingHistory() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Cursor cursor = null;
        // Only these four columns are fetched, each becoming a key of the same name in the row
        // map; no sort order is given, so rows come in SQLite's default order.
        cursor = helper.query2(DbSchema.Tables.BROWSING_HISTORY, new String[] { "good_id", "good_name","good_price","good_image" },
                null, null, null);
        Log.d(TAG,"Browsing_History Count="+cursor.getCount());
        // An empty table gives an empty list, never null.
        if (cursor == null||cursor.getCount() <= 0) {
            return list;
        }
        if(cursor.moveToFirst()){
            do{
                Map<String,String> map =new HashMap<String, String>();
                String good_id = cursor.getString(cursor.getColumnIndex("good_id"));
                String good_name = cursor.getString(cursor.getColumnIndex("good_name"));
                String good_price = cursor.getString(cursor.getColumnIndex("good_price"));
                String good_image = cursor.getString(cursor.getColumnIndex("good_image"));

                map.put("good_id",good_id);
                map.put("good_name",good_name);
                map.put("good_price",good_price);
                map.put("good_image",good_image);
                list.add(map);
            }while (cursor.moveToNext());
        }
        // Closing here releases the cursor that query2 opened.
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public synchronized void updateAvatar(String avatar){
        SQLiteDatabase db=helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_avatar",avatar);
        // Matches rows whose _appsession equals the session of the first userInfo row.
        db.update("userInfo", cv, "_appsession=?", new String[]{getSession()});
    }

    public synchronized void updateNickname(String nickname){
        SQLiteDatabase db=helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_nickname",nickname);
        // Same row match as updateAvatar, changing only _nickname.
        db.update("userInfo", cv, "_appsession=?", new String[]{getSession()});
    }

    public synchronized void updateGender(String gender){
        SQLiteDatabase db=helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_gender",gender);
        // Same row match as updateAvatar, changing only _gender.
        db.update("userInfo", cv, "_appsession=?", new String[]{getSession()});
    }

    /**
     * Takes the session from the first row of userInfo, or returns null when the table is empty.
     */
    public String getSession(){
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("userInfo", null, null, null, null, null, null);
        String session = null;
        // On a fresh cursor moveToNext moves to the first row, so only that row is read even if
        // the table holds more.
        if(cursor.moveToNext()){
            session = cursor.getString(cursor.getColumnIndex("_appsession"));
            LogUtil.logInfo("DbManager","session:"+session);
        }
        cursor.close();
        return session;
    }

    public UserInfo getUserInfo(){
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("userInfo", null, null, null, null, null, null);
        UserInfo userInfo = null;
        // Columns are read by position, relying on DbSchema's column order: 0 is _id, then _uname,
        // _nickname, _gender, _avatar, _appsession, _ismember, _level and _time at 1 through 8.
        if(cursor.moveToNext()){
            String uname = cursor.getString(1);
            String nickname = cursor.getString(2);
            String gender = cursor.getString(3);
            String avatar = cursor.getString(4);
            String appsession = cursor.getString(5);
            String ismember = cursor.getString(6);
            String level = cursor.getString(7);
            String time = cursor.getString(8);
            userInfo = new UserInfo(uname,nickname,gender,avatar,appsession,ismember,level,time);
            LogUtil.logInfo("DbManager", userInfo.toString());
        }
        cursor.close();
        // Null when userInfo is empty.
        return userInfo;
    }

}
