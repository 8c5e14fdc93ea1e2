package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Loads through the application context, so the request is not bound to an activity's
        // lifecycle; path goes to Glide as is.
        Glide.with(context.getApplicationContext()).load(path)
                .apply(new f4.i_2()
                        .O0(new x3.n_2(), new x3.l0_2(20))).into(imageView);
    }
}
