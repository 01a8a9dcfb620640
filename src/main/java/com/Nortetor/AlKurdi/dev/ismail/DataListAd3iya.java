package com.Nortetor.AlKurdi.dev.ismail;

public class DataListAd3iya {
    String name5;
    String position5;
    String path5;
    String AllItem5;


    /**
     * Parameter order is name, path, position.
     */
    DataListAd3iya(String name1,String path1,String position1){
        this.name5=name1;
        this.position5=position1;
        this.path5=path1;

        // Matches DB_HelperAd3iya's stored key when position holds the int's decimal text.
        this.AllItem5=name1+path1+position1;
    }

    public String getName(){
        return this.name5;
    }

    public String getNamePosition(){
        return this.AllItem5;
    }
    public String getPath(){
        return this.path5;
    }

    public String getPosition(){
        return this.position5;
    }


}
