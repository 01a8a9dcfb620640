/*
 * Holds one row from motya4 as strings; AllItem joins name, path and position in the same order
 * DB_HelperAd3iya uses for its delete key, so getNamePosition returns that key.
 */
package com.Nortetor.AlKurdi.dev.ismail;

public class DataListAd3iya {
    String name;
    String position;
    String path;
    String AllItem;


    DataListAd3iya(String name,String path,String position){
        this.name=name;
        this.position=position;
        this.path=path;

        this.AllItem=name+path+position;
    }

    public String getName(){
        return this.name;
    }

    public String getNamePosition(){
        return this.AllItem;
    }
    public String getPath(){
        return this.path;
    }

    public String getPosition(){
        return this.position;
    }


}
