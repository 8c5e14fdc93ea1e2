/*
 * Advert list holder. items is returned as it is, with no copy, filtering or reordering, and each
 * Ad exposes only its id, title and image address. Nothing here checks the entries.
 */
package com.garrotec.lyjy.ui.main.home.model;

import java.util.List;

/**
 * The adverts of one place in the app (the home tab is type 1), in display order.
 */
public class ADGetListBean {
    private List<Ad> items;

    public List<Ad> getItems() {
        return items;
    }

    public static class Ad {
        private String id;
        private String title;
        private String imageUrl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
