/*
 * Pairs a title and a total with a list of untyped verification items; the accessors just store
 * and return them.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class HomeIndexConfigVerifyBean implements Serializable {

    private int total;
    private String itemTile;
    /**
     * Elements are typed Object, so each reader must check and cast them itself; the list is null
     * until set.
     */
    private List<Object> verifyItemList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getItemTile() {
        return itemTile;
    }

    public void setItemTile(String itemTile) {
        this.itemTile = itemTile;
    }

    public List<Object> getVerifyItemList() {
        return verifyItemList;
    }

    public void setVerifyItemList(List<Object> verifyItemList) {
        this.verifyItemList = verifyItemList;
    }
}
