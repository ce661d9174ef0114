/*
 * Holds a named group of Drawables. The getter returns the stored list itself, so callers that
 * change it also change this object's contents.
 */
package com.melberio.tattoo_pro.Models;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class ListSticker {
    String name;
    ArrayList<Drawable> listDrawables;

    public ListSticker(String name, ArrayList<Drawable> listDrawables) {
        this.name = name;
        this.listDrawables = listDrawables;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Drawable> getListDrawables() {
        return listDrawables;
    }

    public void setListDrawables(ArrayList<Drawable> listDrawables) {
        this.listDrawables = listDrawables;
    }
}
