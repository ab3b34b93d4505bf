/*
 * Plain data holder for one banner record with eight text fields: ids, name, image, keyword,
 * city-admin id and two timestamps. Each field has a getter and setter that read or write it
 * unchanged, with no parsing or checks. Callers fill an instance through the setters and read it
 * back through the getters.
 */
package com.cydatix.claandroid.AppModels;

public class Cat_Banner_Model {

    /**
     * Package-private, so code in the same package can read or write these fields without the
     * accessors. A new instance holds null in every field until a setter runs.
     */
    String banner_id, banner_name, bannerloc_id;
    String banner_image, keyword;
    /**
     * The timestamps are kept as the text that was supplied. Nothing here parses or compares them
     * as dates.
     */
    String created_at, updated_at, cityadmin_id;

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getCityadmin_id() {
        return cityadmin_id;
    }

    public void setCityadmin_id(String cityadmin_id) {
        this.cityadmin_id = cityadmin_id;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public String getBannerloc_id() {
        return bannerloc_id;
    }

    public void setBannerloc_id(String bannerloc_id) {
        this.bannerloc_id = bannerloc_id;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
