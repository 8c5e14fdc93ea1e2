/*
 * Groups the items of a system class by resource type: the constructor sets a section's name, type
 * and items, and each Classifica is one item that opens a resource. Only Classifica is
 * Serializable, so an item can go into an Intent or a Bundle, while SystemBean itself cannot.
 */
package com.garrotec.lyjy.ui.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a system class: its items of one resource type (1 recorded, 2 live, 3 question
 * bank, other practice).
 */
public class SystemBean {
    private String name;
    private int resourceTypeEnum;
    /**
     * Assigned directly in the constructor, so the caller's list object is kept without a copy,
     * and later changes the caller makes to it show here.
     */
    private List<Classifica> list;

    public SystemBean(String name, int resourceTypeEnum, List<Classifica> list) {
        this.name = name;
        this.resourceTypeEnum = resourceTypeEnum;
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public int getResourceTypeEnum() {
        return resourceTypeEnum;
    }

    public List<Classifica> getList() {
        return list;
    }

    /**
     * An item of a system class; id is the resource it opens.
     */
    public static class Classifica implements Serializable {
        private String id;
        private String name;
        private String coverPic;
        /**
         * The price is kept as text, unlike UnifyCourse, which holds a double; getcPrice keeps the
         * lower-case c.
         */
        private String cPrice;
        private String subject;
        /**
         * Each item carries its own type, so it can be routed without knowing its section.
         */
        private int resourceTypeEnum;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public String getcPrice() {
            return cPrice;
        }

        public String getSubject() {
            return subject;
        }

        public int getResourceTypeEnum() {
            return resourceTypeEnum;
        }
    }
}
