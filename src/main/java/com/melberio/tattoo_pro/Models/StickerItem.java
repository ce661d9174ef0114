package com.melberio.tattoo_pro.Models;

import java.util.ArrayList;

/**
 * A named sticker group held as asset paths. Despite its name, getListDrawables returns those path
 * strings.
 */
public class StickerItem {
    String name;
    ArrayList<String> listUri;

    public StickerItem(String name, ArrayList<String> listUri) {
        this.name = name;
        this.listUri = listUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getListDrawables() {
        return listUri;
    }

    public void setListDrawables(ArrayList<String> listUri) {
        this.listUri = listUri;
    }
}
