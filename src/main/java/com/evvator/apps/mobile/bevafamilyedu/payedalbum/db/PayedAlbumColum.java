/*
 * Names the columns of the purchased-album table. PayedAlbumDbHelper builds its CREATE statement
 * from these names, and PayedAlbumDbManager uses them as ContentValues keys, in id selections and
 * in cursor column lookups.
 */
package com.evvator.apps.mobile.bevafamilyedu.payedalbum.db;

public class PayedAlbumColum {
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String PRODUCT_ID = "product_id";
    public static final String DESCRIPTION = "description";
    public static final String IMAGE = "image";
    public static final String PRICE = "price";
    public static final String FEE_TYPE = "fee_type";
    public static final String CAT = "cat";
    public static final String TOTAL = "total";
    public static final String EXPIRE_DATA = "expire_data";
}
