/*
 * Read-only holder of three strings; no decryption happens here, so getEncrypted is only useful
 * together with getAeskey and getIv.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * The Polyv player's account settings, encrypted, with the key and vector that open them.
 */
public class PolyvConfig {
    private String encrypted;
    private String aeskey;
    private String iv;

    public String getEncrypted() {
        return encrypted;
    }

    public String getAeskey() {
        return aeskey;
    }

    public String getIv() {
        return iv;
    }
}
