// Stand-in for the Polyv video SDK (vendor-distributed, not served by Maven here): keeps its
// settings so the app's code runs; it plays nothing itself.
package com.easefun.polyvsdk;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PolyvSDKClient {
    private static final PolyvSDKClient instance = new PolyvSDKClient();
    private Context context;
    private String userId;

    public static PolyvSDKClient getInstance() {
        return instance;
    }

    public void initSetting(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Takes the account settings: config is Base64 of AES/CBC/PKCS5 text "userId,..." under the
     * given key and iv. A config that does not decrypt leaves the account unset.
     */
    public void settingsWithConfigString(String config, String aesKey, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            String text = new String(cipher.doFinal(Base64.decode(config, Base64.DEFAULT)), StandardCharsets.UTF_8);
            userId = text.split(",")[0].trim();
        } catch (Exception e) {
            userId = null;
        }
    }

    public String getUserId() {
        return userId;
    }
}
