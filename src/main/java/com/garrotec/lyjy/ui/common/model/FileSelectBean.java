/*
 * Holds the local path of one chosen image, fixed at construction.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * A picked or photographed image, copied to a local file.
 */
public class FileSelectBean {
    private String path;

    public FileSelectBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
