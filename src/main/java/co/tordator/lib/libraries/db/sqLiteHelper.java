package co.tordator.lib.libraries.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local store. Tables: config (key/value: session, labels, flags), data_list (key,
 * field_1, field_2), cur_ada (list rows the cursor adapters read by column position) and
 * recent_searches (keyword).
 */
public class sqLiteHelper extends SQLiteOpenHelper {
    private static sqLiteHelper instance = null;
    private static final String DB_NAME = "tvcsales.db";
    private static final int DB_VERSION = 1;

    private final Context appCtx;
    private SQLiteDatabase db = null;

    public sqLiteHelper(Context appCtx){
        super(appCtx, DB_NAME, null, DB_VERSION);
        this.appCtx = appCtx;
    }

    /**
     * The first call opens the database; a new application context gets a new helper.
     */
    public static synchronized sqLiteHelper singleton(Context ctx){
        Context appCtx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if(instance == null || instance.appCtx != appCtx){
            instance = new sqLiteHelper(appCtx);
        }
        if(instance.db == null || !instance.db.isOpen()){
            instance.db = instance.getWritableDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        db.execSQL("CREATE TABLE config (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE data_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, field_1 TEXT, field_2 TEXT)");
        // Column order is fixed: the adapters read 0=_id 1=label 2=desc 3=image 4=href 5=param 6=mode 7=id.
        db.execSQL("CREATE TABLE cur_ada (_id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, \"desc\" TEXT, image TEXT, href TEXT, param TEXT, mode TEXT, id INTEGER)");
        db.execSQL("CREATE TABLE recent_searches (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    }

    /**
     * The stored value, or "" when the key is missing.
     */
    public String getConfigKey(String key){
        String val = "";
        Cursor c = db.rawQuery("SELECT value FROM config WHERE key=?", new String[]{key});
        if(c.moveToFirst() && !c.isNull(0)){
            val = c.getString(0);
        }
        c.close();
        return val;
    }

    public void updInsConfigKey(String key, String val){
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", val);
        db.insertWithOnConflict("config", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteConfigKey(String key){
        db.delete("config", "key=?", new String[]{key});
    }

    /**
     * key is a LIKE pattern, e.g. "home_VP_%".
     */
    public void deleteConfigKeyWildCard(String key){
        db.delete("config", "key LIKE ?", new String[]{key});
    }

    public Cursor getDataList(String key){
        return db.rawQuery("SELECT field_1 FROM data_list WHERE key=? ORDER BY _id", new String[]{key});
    }

    public Cursor getDataListAll(String key){
        return db.rawQuery("SELECT * FROM data_list WHERE key=? ORDER BY _id", new String[]{key});
    }

    public void insertDataList(String key, String val){
        insertDataList(key, val, null);
    }

    public void insertDataList(String main_key, String key, String val){
        ContentValues cv = new ContentValues();
        cv.put("key", main_key);
        cv.put("field_1", key);
        cv.put("field_2", val);
        db.insert("data_list", null, cv);
    }

    /**
     * Like insertDataList, but a value already listed under key is not added twice.
     */
    public void insertLinkedinDataList(String key, String val){
        Cursor c = db.rawQuery("SELECT 1 FROM data_list WHERE key=? AND field_1=?", new String[]{key, val});
        boolean exists = c.getCount() > 0;
        c.close();
        if(!exists){
            insertDataList(key, val);
        }
    }

    public void deleteDataList(String key, String val){
        db.delete("data_list", "key=? AND field_1=?", new String[]{key, val});
    }

    public void deleteDataListAll(String key){
        db.delete("data_list", "key=?", new String[]{key});
    }

    /**
     * Removes every cur_ada row of one mode (list prefix).
     */
    public void deleteTableDataListAll(String mode){
        db.delete("cur_ada", "mode=?", new String[]{mode});
    }

    public void startTransaction(){
        db.beginTransaction();
    }

    public void commitTransaction(){
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Runs a statement that returns no rows (INSERT/UPDATE/DELETE).
     */
    public void query(String sql, String[] args){
        if(args == null){
            db.execSQL(sql);
        } else {
            db.execSQL(sql, args);
        }
    }

    public Cursor executeQuery(String sql, String[] args){
        return db.rawQuery(sql, args);
    }

    public Cursor getRow(String sql, String[] args){
        return db.rawQuery(sql, args);
    }

    /**
     * The cursor, or null (closed) when the statement gives no row. Counting steps the statement,
     * so an UPDATE passed here is executed.
     */
    public Cursor checkIfRowExist(String sql, String[] args){
        Cursor c = db.rawQuery(sql, args);
        if(c.getCount() == 0){
            c.close();
            return null;
        }
        return c;
    }

    /**
     * Keywords of one search type, newest first.
     */
    public Cursor getRecentSearches(int type){
        return db.rawQuery("SELECT _id, keyword FROM recent_searches WHERE type=? ORDER BY _id DESC", new String[]{String.valueOf(type)});
    }
}
