/*
 * Lists the states a CustomProgress can show, each with its label text. Downloading's label is
 * empty.
 */
package com.zenlalio.advert.view;

public enum InstallStatus {

        Default("安装"), Install("安装"), Installing("安装中"), Downloading(""), Paused("继续"), Open("打开"), Update("更新");

        private String label = null;

        InstallStatus(String label)
        {
            this.label = label;
        }

        public final String getLabel() {
            return this.label;
        }
}
