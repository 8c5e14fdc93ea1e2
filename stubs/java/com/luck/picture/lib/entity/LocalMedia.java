// Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by Maven here): one picked
// image as a local file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
