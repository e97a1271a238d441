/*
 * Base type for the rows of a two-level list. Each GroupItem or ChildItem constructor sets its
 * ViewType, which isGroup and isChild test.
 */
package com.renneza.ishredder.shredder.search.adapter;

public class ListItem {
    /**
     * Null until a subclass constructor sets it, so both tests return false before then.
     */
    private ViewType viewType;

    public ViewType getViewType() {
        return this.viewType;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public boolean isGroup() {
        return getViewType() == ViewType.Group;
    }

    public boolean isChild() {
        return getViewType() == ViewType.Child;
    }

    public enum ViewType {
        Group(0),
        Child(1);

        private final int id;

        ViewType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }
}
