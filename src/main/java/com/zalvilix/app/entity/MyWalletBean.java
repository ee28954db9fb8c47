/*
 * The wallet data is one level down: item holds result, resultInfo, a balance string, an itemCount
 * string and the list of MyWalletBeanItem entries.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;
import java.util.List;

public class MyWalletBean implements Serializable {

    private MyWalletAccountArray item;

    public MyWalletAccountArray getItem() {
        return item;
    }

    /**
     * Non-static inner class tied to its MyWalletBean; every field has a getter only.
     */
    public class MyWalletAccountArray implements Serializable {
        private String result;
        private String resultInfo;
        /**
         * Kept as a string, so no number formatting or rounding happens here.
         */
        private String balance;
        /**
         * A separate string, not computed from accountArray, so the two can differ.
         */
        private String itemCount;
        private List<MyWalletBeanItem> accountArray;

        public String getResult() {
            return result;
        }

        public String getResultInfo() {
            return resultInfo;
        }

        public String getBalance() {
            return balance;
        }

        public String getItemCount() {
            return itemCount;
        }

        public List<MyWalletBeanItem> getAccountArray() {
            return accountArray;
        }
    }
}
