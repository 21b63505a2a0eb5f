package com.brivatec.mtravel.models;

/**
 * One cell of the dashboard grid: icon, title, the module's setting value, its module number
 * ("1" create report ... "4" my info) and the count shown on it.
 */
public class DashboardItem {
    public int imageResId;
    public String title;
    public String value;
    public String moduleId;
    public String count;

    public DashboardItem(int imageResId, String title, String value, String moduleId) {
        this.imageResId = imageResId;
        this.title = title;
        this.value = value;
        this.moduleId = moduleId;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
