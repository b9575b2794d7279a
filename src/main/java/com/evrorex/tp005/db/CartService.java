/*
 * The guest's cart, kept in SQLite: one row an item, holding the item's CartBean as JSON.
 */
package com.evrorex.tp005.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.shoppingcart.CartBean;

import java.util.ArrayList;
import java.util.List;

public class CartService extends SQLiteOpenHelper {

    public CartService(Context context) {
        // Version 1 of cart.db; onUpgrade is empty, so a higher version would keep the old table
        // unchanged.
        super(context, "cart.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // itemid is the primary key, so each item has at most one row, which add() and its replace
        // rely on.
        db.execSQL("CREATE TABLE cart (itemid TEXT PRIMARY KEY, bean TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<CartBean> getCartList() {
        List<CartBean> list = new ArrayList<CartBean>();
        // rowid order is insertion order, but replace() deletes and reinserts a row, so an item
        // whose quantity was raised may move to the end.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT bean FROM cart ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            list.add(JSON.parseObject(cursor.getString(0), CartBean.class));
        }
        cursor.close();
        return list;
    }

    /**
     * Stores the item; one that is already in the cart gets its quantity raised by one instead.
     */
    public void add(CartBean bean) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT bean FROM cart WHERE itemid = ?", new String[]{bean.getItemid()});
        if (cursor.moveToFirst()) {
            CartBean old = JSON.parseObject(cursor.getString(0), CartBean.class);
            // The quantity is text: "2" becomes "3"; a stored value that is not a number, such as
            // the empty default, makes parseInt throw.
            old.setA(String.valueOf(Integer.parseInt(old.getA()) + 1));
            // The stored bean wins, so every other field of the new bean is dropped.
            bean = old;
        }
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("itemid", bean.getItemid());
        values.put("bean", JSON.toJSONString(bean));
        db.replace("cart", null, values);
    }

    public void delete(String itemid) {
        getWritableDatabase().delete("cart", "itemid = ?", new String[]{itemid});
    }
}
