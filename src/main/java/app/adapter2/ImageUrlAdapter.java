/*
 * Treats each String in the list as an image URL and loads it into the row's image view through
 * ImageLoader.loadRounded, passing 10 as the radius argument. No other view in the row is set.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ImageUrlItemBinding;
import app.image.ImageLoader;

public class ImageUrlAdapter extends BindingRecyclerAdapter<ImageUrlItemBinding, String> {

    public ImageUrlAdapter(Activity mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    public void createItemView() {
        vb = ImageUrlItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ImageUrlItemBinding itemBinding, String url, int position) {
        ImageLoader.loadRounded(url, 10, itemBinding.ivImage);
    }
}
