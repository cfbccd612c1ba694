/*
 * Defines the report_order table's column names and create statement, and turns query cursors into
 * OrderReportEnter objects. Both converters read columns by name and close the cursor they are
 * given. Both return null for an empty result or for any exception while reading, so callers must
 * check for null rather than for an empty list. SqlLiteManager uses the create statement and
 * convertToListEntity.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.db.table;

import android.database.Cursor;

import com.solmetor.eyudomesticsdk.sdk.plugin.db.entity.OrderReportEnter;

import java.util.ArrayList;

public class OrderReportTable {
    public static final String TABLENAME="report_order";
    public static final String SDK_ORDER_ID="sdk_order_id";
    public static final String USER_ID="uid";
    public static final String ERROR_COUNT="error_count";
    public static final String ITEM_ID="item_id";
    public static final String ERROR_CANTIME="error_can_time";
    public static final String AMOUNT = "amount";
    /**
     * id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert when it is not given. The list
     * query sorts on it to put the newest rows first.
     */
    public static final String CREATETABLE="create table if not exists "+TABLENAME+" (id INTEGER PRIMARY KEY," +
            SDK_ORDER_ID +" varchar(100),"+ERROR_COUNT+" int DEFAULT 0 ,"+AMOUNT+" int DEFAULT 0 ,"+USER_ID+" varchar(100),"+ITEM_ID+ " varchar(100),"+ERROR_CANTIME+" varchar(100))";
    /**
     * Reads only the first row of the cursor and ignores any others. The finally block closes the
     * cursor on every path, including the early returns.
     */
    public static OrderReportEnter getEnter(Cursor cursor){
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } else {
            OrderReportEnter enter = null;
            try {
                // An empty cursor gives null, not an empty entry, and the finally block still
                // closes it.
                if (cursor.getCount() == 0) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    enter = new OrderReportEnter();
                    enter.count = cursor.getInt(cursor.getColumnIndex(ERROR_COUNT));
                    enter.canTime = cursor.getString(cursor.getColumnIndex(ERROR_CANTIME));
                    enter.sdkOrderId= cursor.getString(cursor.getColumnIndex(SDK_ORDER_ID));
                    enter.uid=cursor.getString(cursor.getColumnIndex(USER_ID));
                    enter.itemId=cursor.getString(cursor.getColumnIndex(ITEM_ID));
                    enter.amount=cursor.getInt(cursor.getColumnIndex(AMOUNT));
                }
            } catch (Exception e) {
                // Any exception while reading a column turns the whole result into null.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return enter;
        }
    }
    public static ArrayList<OrderReportEnter> convertToListEntity(Cursor cursor){
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } else {
            ArrayList<OrderReportEnter>  enterList=null;
            try {
                // The count is read once, and the loop walks exactly that many rows with
                // moveToNext. For example, 3 rows are read at positions 0, 1 and 2 and give three
                // entries.
                int count = cursor.getCount();
                if (count==0) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    enterList=new ArrayList<OrderReportEnter>();
                    for (int i = 0; i < count; i++) {
                        OrderReportEnter enter = new OrderReportEnter();
                        enter.count = cursor.getInt(cursor.getColumnIndex(ERROR_COUNT));
                        enter.canTime = cursor.getString(cursor.getColumnIndex(ERROR_CANTIME));
                        enter.sdkOrderId= cursor.getString(cursor.getColumnIndex(SDK_ORDER_ID));
                        enter.uid=cursor.getString(cursor.getColumnIndex(USER_ID));
                        enter.itemId=cursor.getString(cursor.getColumnIndex(ITEM_ID));
                        enter.amount=cursor.getInt(cursor.getColumnIndex(AMOUNT));
                        enterList.add(enter);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // A failure on one row discards the rows already read and returns null.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return enterList;
        }
    }
}
