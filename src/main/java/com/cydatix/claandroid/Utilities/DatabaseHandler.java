package com.cydatix.claandroid.Utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The local cart: one row per product, keyed by product_id, holding the product fields the
 * screens put in and the quantity. Values are bound as parameters, never written into the SQL.
 * Screens make a new handler wherever they need one, so each call closes the database it opened.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "claandroid_cart";
    private static final int DB_VERSION = 1;
    private static final String CART_TABLE = "cart";

    private static final String[] COLUMNS = {"product_id", "product_name", "category_id",
            "product_description", "price", "product_image", "unit", "stock"};

    public DatabaseHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // qty has INTEGER affinity, so a whole quantity is stored and read back as "3", not "3.0".
        db.execSQL("CREATE TABLE " + CART_TABLE + " (product_id TEXT PRIMARY KEY, product_name TEXT, "
                + "category_id TEXT, product_description TEXT, price TEXT, product_image TEXT, unit TEXT, "
                + "stock TEXT, qty INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + CART_TABLE);
        onCreate(db);
    }

    /**
     * Stores the product with qty as its new total quantity: the row is updated in place when the
     * product is already in the cart, else added at the end.
     */
    public void setCart(HashMap<String, String> map, Float qty) {
        ContentValues values = new ContentValues();
        for (String column : COLUMNS) {
            values.put(column, map.get(column));
        }
        values.put("qty", qty % 1 == 0 ? String.valueOf(qty.intValue()) : String.valueOf(qty));
        SQLiteDatabase db = getWritableDatabase();
        try {
            int updated = db.update(CART_TABLE, values, "product_id = ?", new String[]{map.get("product_id")});
            if (updated == 0) {
                db.insert(CART_TABLE, null, values);
            }
        } finally {
            close();
        }
    }

    public boolean isInCart(String id) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM " + CART_TABLE + " WHERE product_id = ?", new String[]{id});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
            close();
        }
    }

    /**
     * The quantity as whole-number text, e.g. "3"; "0" when the product is not in the cart.
     */
    public String getCartItemQty(String id) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT qty FROM " + CART_TABLE + " WHERE product_id = ?", new String[]{id});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : "0";
        } finally {
            cursor.close();
            close();
        }
    }

    /**
     * The number of products in the cart (rows, not units).
     */
    public int getCartCount() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + CART_TABLE, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            close();
        }
    }

    /**
     * The sum of price * qty over the cart as number text, e.g. "150" or "72.5"; "0" when empty.
     * A price that is not a number counts as 0.
     */
    public String getTotalAmount() {
        BigDecimal total = BigDecimal.ZERO;
        Cursor cursor = getReadableDatabase().rawQuery("SELECT price, qty FROM " + CART_TABLE, null);
        try {
            while (cursor.moveToNext()) {
                String price = cursor.getString(0);
                if (price == null) {
                    continue;
                }
                try {
                    total = total.add(new BigDecimal(price.trim()).multiply(new BigDecimal(cursor.getString(1))));
                } catch (NumberFormatException e) {
                    // not a number: adds nothing
                }
            }
        } finally {
            cursor.close();
            close();
        }
        return total.signum() == 0 ? "0" : total.stripTrailingZeros().toPlainString();
    }

    /**
     * Every cart row, in the order the products were first added, with the keys product_id,
     * product_name, category_id, product_description, price, product_image, unit, stock and qty.
     */
    public ArrayList<HashMap<String, String>> getCartAll() {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + CART_TABLE + " ORDER BY rowid", null);
        try {
            while (cursor.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                for (String column : COLUMNS) {
                    map.put(column, cursor.getString(cursor.getColumnIndexOrThrow(column)));
                }
                map.put("qty", cursor.getString(cursor.getColumnIndexOrThrow("qty")));
                list.add(map);
            }
        } finally {
            cursor.close();
            close();
        }
        return list;
    }

    public void removeItemFromCart(String id) {
        try {
            getWritableDatabase().delete(CART_TABLE, "product_id = ?", new String[]{id});
        } finally {
            close();
        }
    }

    public void clearCart() {
        try {
            getWritableDatabase().delete(CART_TABLE, null, null);
        } finally {
            close();
        }
    }
}
