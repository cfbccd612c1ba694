/*
 * Keeps pending order-report rows in a SQLite database named "eyudbpay", reached through one
 * shared instance from getSqlManager. The constructor opens a writable handle at once, and every
 * add, update, delete and query method goes through that handle. Rows are inserted with an error
 * count and updated as retries happen. A row is listed only while its count is at most one, and
 * clear2TryOrder deletes it once the count reaches two, so the count written here decides which
 * orders are still returned for reporting.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.sdk.plugin.db.entity.OrderReportEnter;
import com.solmetor.eyudomesticsdk.sdk.plugin.db.table.OrderReportTable;

import java.util.ArrayList;

public class SqlLiteManager extends SQLiteOpenHelper{
    /**
     * Opened in the constructor, so any schema creation or upgrade has already run before the
     * first method uses it.
     */
    public SQLiteDatabase eyuDb;
    public static SqlLiteManager sqlManager;
    /**
     * Schema version given to SQLiteOpenHelper; onUpgrade runs when this is higher than the
     * version stored on the device.
     */
    public static int dbversion = 1;
    public SqlLiteManager(Context context,String name){
        this(context, name, null, dbversion);
    }

    public SqlLiteManager(Context context,String name,SQLiteDatabase.CursorFactory factory, int version){
        super(context,name,factory,version);
        eyuDb=getWritableDatabase();
    }

    /**
     * Applies schema steps starting from oldVersion. Only the step for version 0 exists, which
     * creates the report table, so any other oldVersion changes nothing.
     */
    private void dbCreate(SQLiteDatabase db, int oldVersion){
        switch (oldVersion) {
            case 0:
                db.execSQL(OrderReportTable.CREATETABLE);
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a helper. Later calls
     * ignore their context argument and get the same instance.
     */
    public static synchronized SqlLiteManager getSqlManager(Context context){
        if(sqlManager==null){
            sqlManager=new SqlLiteManager(context, "eyudbpay");
        }
        return sqlManager;
    }

    public void addReportOrder(String sdkOrderId,int amount,String itemId,int count,String time){
        ContentValues values = new ContentValues();
        values.put(OrderReportTable.SDK_ORDER_ID, sdkOrderId);
        values.put(OrderReportTable.ERROR_COUNT, count);
        values.put(OrderReportTable.ERROR_CANTIME, time);
        values.put(OrderReportTable.AMOUNT,amount);
        values.put(OrderReportTable.ITEM_ID, itemId);
        // The user id is not passed in; it comes from the current login name at the moment of
        // insert.
        values.put(OrderReportTable.USER_ID, EyuTool.getUserLoginName());
        eyuDb.insert(OrderReportTable.TABLENAME, null, values);
    }

    public void clear2TryOrder(){
        // Deletes orders whose error count is 2 or more. getReportOrderList already skips such
        // rows, so this only trims them from the table.
        eyuDb.delete(OrderReportTable.TABLENAME, OrderReportTable.ERROR_COUNT+">=2", null);
    }

    public void deleteReportOrder(String sdkOrderId){
        eyuDb.delete(OrderReportTable.TABLENAME, OrderReportTable.SDK_ORDER_ID+"=?",new String[]{sdkOrderId});
    }

    /**
     * The time column is written only when time is non-empty, so passing null or "" changes the
     * count and keeps the earlier time.
     */
    public void updateReportOrder(String sdkOrderId,int count,String time){
        ContentValues values = new ContentValues();
        values.put(OrderReportTable.ERROR_COUNT, count);
        if(!TextUtils.isEmpty(time)){
            values.put(OrderReportTable.ERROR_CANTIME, time);
        }
        eyuDb.update(OrderReportTable.TABLENAME,values, OrderReportTable.SDK_ORDER_ID+"=? ",new String[]{sdkOrderId});
    }
    public ArrayList<OrderReportEnter> getReportOrderList(){
        // Returns rows with an error count of 0 or 1, newest id first. It gives null rather than
        // an empty list when no row matches.
        Cursor cursor =eyuDb.query(OrderReportTable.TABLENAME, null, OrderReportTable.ERROR_COUNT+"<=1", null, null, null, "id DESC");
        return OrderReportTable.convertToListEntity(cursor);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database is handled as an upgrade from version 0, so creation and upgrades share
        // one path in dbCreate.
        dbCreate(db, 0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dbCreate(db, oldVersion);
    }
}
