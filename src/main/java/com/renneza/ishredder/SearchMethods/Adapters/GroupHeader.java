package com.renneza.ishredder.SearchMethods.Adapters;

/**
 * Header of a result group: the icon resource, the title and the info line (the group's size).
 */
public class GroupHeader {
    public int icon;
    public String title;
    public String info;

    public GroupHeader(int icon, String title, String info) {
        this.icon = icon;
        this.title = title;
        this.info = info;
    }
}
