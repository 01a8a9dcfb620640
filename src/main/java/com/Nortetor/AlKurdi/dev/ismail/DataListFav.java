/*
 * Reuses DataList's fields and joined key for DB_HelperFv rows. getNamePosition1 only forwards to
 * getNamePosition, so both return the same string.
 */
package com.Nortetor.AlKurdi.dev.ismail;

/**
 * One row of DB_HelperFv: the same fields as a DB_Helper row, its key read as getNamePosition1.
 */
public class DataListFav extends DataList {

    DataListFav(String name, String name1, String name2, String name3, String name4, String path, String position) {
        super(name, name1, name2, name3, name4, path, position);
    }

    // Matches DB_HelperFv's stored all_itemm key.
    public String getNamePosition1() {
        return getNamePosition();
    }
}
