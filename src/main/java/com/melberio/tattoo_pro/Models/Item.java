/*
 * Pairs an image resource id with a font name. The single-argument constructors set only one of
 * the two, leaving the other at 0 or null.
 */
package com.melberio.tattoo_pro.Models;

public class Item {
    private int idImage;
    private String font;

    public Item(int idImage, String font) {
        this.idImage = idImage;
        this.font = font;
    }

    public Item() {
    }

    public Item(int idImage) {
        this.idImage = idImage;
    }

    public Item(String font) {
        this.font = font;
    }

    public int getIdImage() {
        return idImage;
    }

    public void setIdImage(int idImage) {
        this.idImage = idImage;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }
}
