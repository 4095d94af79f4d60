package com.zalranor.bean;

/**
 * One cell of the main menu: its label and the drawable id of its icon.
 */
public class MenuPrincipal {
    private String name;
    /**
     * A drawable resource id, not a view id; it is 0 until setImage is called.
     */
    private int image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
