/*
 * A serializable holder for a token response: item wraps a numeric result and the new STS token
 * details used for upload credentials.
 */
package com.zalvilix.app.framework.oss;

import java.io.Serializable;

public class StsTokenBean implements Serializable{

    private ItemStsBean item;

    public ItemStsBean getItem() {
        return item;
    }

    public void setItem(ItemStsBean item) {
        this.item = item;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing StsTokenBean.
     */
    public class ItemStsBean {



        private Long result;

        private StsTokenItemBean stsTokenNew;

        public Long getResult() {
            return result;
        }

        public void setResult(Long result) {
            this.result = result;
        }

        public StsTokenItemBean getStsTokenNew() {
            return stsTokenNew;
        }

        public void setStsTokenNew(StsTokenItemBean stsTokenNew) {
            this.stsTokenNew = stsTokenNew;
        }
    }

}
