/*
 * Carries a result string and a nested item holding a download URL, an int priority and an array
 * of option strings.
 */
package com.zalvilix.app.entity;

import java.io.Serializable;

public class AppVersionBean implements Serializable {

    private AppVersionItem item;
    private String result;

    public AppVersionItem getItem() {
        return item;
    }

    public String getResult() {
        return result;
    }

    /**
     * Non-static inner class; getOptions returns the stored array itself, so changing its elements
     * changes this object.
     */
    public class AppVersionItem implements Serializable {
        private String downloadUrl;
        private int priority;
        private String[] options;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getPriority() {
            return priority;
        }

        public String[] getOptions() {
            return options;
        }
    }
}
