package app.util;

import android.content.Context;

import com.garrotec.lyjy.ui.common.model.BannerBean;

public class BannerHelper {
    /**
     * A null banner returns at once; no banner triggers navigation here.
     */
    public static void handleBannerClick(Context context, BannerBean bannerBean){
        if(bannerBean==null) return;
        // the action type is read but no action is taken for it
        bannerBean.getActionType();

    }
}
