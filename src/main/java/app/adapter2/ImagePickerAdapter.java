/*
 * Shows picked images as square tiles, with the special entry "add" drawn as a take-photo tile
 * that has no delete button. Tapping a tile's delete view passes that tile's position to the
 * DeleteListener registered through setListener.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garrotec.lyjy.R;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ImagePickerItemBinding;
import app.util.AppUtils;
import app.click.ClickUtils;
import app.image.ImageLoader;

public class ImagePickerAdapter extends BindingRecyclerAdapter<ImagePickerItemBinding, String> {

    public DeleteListener listener;

    public int itemWidth;

    public ImagePickerAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
        // Four tiles share the screen width minus 14. A width of 1080 gives 1066 / 4 = 266 after
        // integer division, and that value is used for both the width and the height of each tile.
        itemWidth = (AppUtils.getScreenWidth(mContext) - 14) / 4;
    }

    /**
     * setListener must have been called before any delete tap reaches here. The view argument is
     * not used.
     */
    private void notifyDelete(int position, View view) {
        listener.onDelete(position);
    }

    @Override
    public void createItemView() {
        vb = ImagePickerItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ImagePickerItemBinding itemBinding, String image, int position) {
        itemBinding.getRoot().setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        if (image.equals("add")) {
            itemBinding.ivImage.setImageResource(R.mipmap.ic_takephoto);
            itemBinding.tvDelete.setVisibility(View.GONE);
        } else {
            ImageLoader.load(getContext(), image, itemBinding.ivImage);
            itemBinding.tvDelete.setVisibility(View.VISIBLE);
        }

        // The lambda captures the position passed to this bind, so it reports the index the row
        // had when it was last bound.
        ClickUtils.setOnClick(itemBinding.tvDelete, view -> notifyDelete(position, view));
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }


    public interface DeleteListener {

        void onDelete(int position);

    }

}
