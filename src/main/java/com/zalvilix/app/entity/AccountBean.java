/*
 * Wraps an inner type whose only content is an untyped list of objects.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class AccountBean implements Serializable {


    /**
     * Not static, so every AccountItem belongs to an enclosing AccountBean.
     */
    public class AccountItem implements Serializable {
        private List<Object> list;

        public List<Object> getList() {
            return list;
        }
    }
}
