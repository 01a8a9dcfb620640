/*
 * Holds one playlist row as strings set once in the constructor, plus a key joined from all seven
 * parts. DB_Helper deletes rows by comparing against that whole key, and getNamePosition returns
 * it.
 */
package com.Nortetor.AlKurdi.dev.ismail;

/**
 * One row of DB_Helper. Parameter order is name, name1, name2, name3, name4, path, position.
 */
public class DataList {
    String name;
    String name1;
    String name2;
    String name3;
    String name4;
    String path;
    String position;
    /**
     * This is computed only in the constructor, so changing one of the package-private fields
     * later leaves the key unchanged.
     */
    String AllItem;

    DataList(String name, String name1, String name2, String name3, String name4, String path, String position) {
        this.name = name;
        this.name1 = name1;
        this.name2 = name2;
        this.name3 = name3;
        this.name4 = name4;
        this.path = path;
        this.position = position;

        // Matches DB_Helper's stored all_item key.
        this.AllItem = name + name1 + name2 + name3 + name4 + path + position;
    }

    public String getName() {
        return this.name;
    }

    public String getName1() {
        return this.name1;
    }

    public String getName2() {
        return this.name2;
    }

    public String getName3() {
        return this.name3;
    }

    public String getName4() {
        return this.name4;
    }

    public String getNamePosition() {
        return this.AllItem;
    }

    public String getPath() {
        return this.path;
    }

    public String getPosition() {
        return this.position;
    }
}
