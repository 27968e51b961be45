/*
 * Creates and drops the two tables of the database. Each static entry point builds a short-lived
 * instance around the given database; creation first builds both CREATE statements into fields and
 * only then runs them, browsing history first. A null database makes both entry points do nothing.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class DbSchema {
    private SQLiteDatabase db;
    private String userInfoSql;
    private String browsingHistorySql;

    /**
     * Table names shared with DatabaseHelper and DbManager, so their SQL and this schema refer to
     * the same tables.
     */
    public static class Tables {
        public static final String BROWSING_HISTORY = "browsingHistory";
        public static final String USER_INFO = "userInfo";
    }

    private DbSchema(SQLiteDatabase db) {
        this.db = db;
    }


    public static void createTables(SQLiteDatabase db) {
        if (db != null) {
            DbSchema dbSchema = new DbSchema(db);
            dbSchema.createAllTables();
        }
    }

    private void createAllTables() {
        buildBrowsingHistorySql();
        buildUserInfoSql();
        execSqlStatements();
        System.out.println("createBrowsingHistorySql = " + browsingHistorySql);
    }

    /*浏览历史表的建表语句*/
    private void buildBrowsingHistorySql(){
        // The autoincrement _id gives rising ids, which trimOldRows uses to find the oldest row;
        // every product field, price included, is stored as text.
        browsingHistorySql = "create table " + Tables.BROWSING_HISTORY +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,good_id text,good_name text,good_price text,good_image text)";
        System.out.println("创建完毕。。。。。。。。。。。。。。。。");
    }

    /*用户信息表的建表语句*/
    private void buildUserInfoSql() {
        // The column order here fixes the positions DbManager.getUserInfo reads by index.
        userInfoSql = "create table " + Tables.USER_INFO +
                " (_id integer primary key autoincrement," +
                "_uname varchar(40)," +
                "_nickname varchar(40)," +
                "_gender varchar(40)," +
                "_avatar varchar(200)," +
                "_appsession varchar(200)," +
                "_ismember varchar(40)," +
                "_level varchar(40)," +
                "_time varchar(40)" + ");";
    }

    private void execSqlStatements(){
        execBrowsingHistory();
        execUserInfo();

    }

    private void execBrowsingHistory() {
        // Skips running when the statement was never built or is blank.
        if (browsingHistorySql != null && !browsingHistorySql.trim().equals("")) {
            db.execSQL(browsingHistorySql);
        }
    }
    private void execUserInfo() {
        // This check calls trim on the field directly, so buildUserInfoSql must have run first.
        if (!TextUtils.isEmpty(userInfoSql.trim())) {
            db.execSQL(userInfoSql);
        }
    }


    public static void dropTables(SQLiteDatabase db) {
        if (db != null) {
            DbSchema dbSchema = new DbSchema(db);
            dbSchema.executeDrops();
        }
    }

    private void executeDrops(){
        // IF EXISTS lets the drops run even when a table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + Tables.BROWSING_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + Tables.USER_INFO);

    }



}
