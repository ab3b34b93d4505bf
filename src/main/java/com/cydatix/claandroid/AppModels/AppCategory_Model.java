/*
 * Holds one category's id, name and image value as text; ShopByCategory fills one from each object
 * of the reply's data array.
 */
package com.cydatix.claandroid.AppModels;

/**
 * One product category: id, name and image name.
 */
public class AppCategory_Model {

    /**
     * All three stay null until set.
     */
    String category_id, category_name, category_image;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }
}
