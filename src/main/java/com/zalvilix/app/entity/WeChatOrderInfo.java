/*
 * Wraps a single WeChatOrderItem, read through getItem and null until filled.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class WeChatOrderInfo implements Serializable {

    private WeChatOrderItem item;

    public WeChatOrderItem getItem() {
        return item;
    }
}
