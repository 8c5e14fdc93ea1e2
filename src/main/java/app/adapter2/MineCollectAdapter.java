/*
 * Lists collected items, each with a rounded cover, a name and a price prefixed with "￥", and
 * reports row taps to an optional ItemClickListener. convert rebinds all of these on every call,
 * and setListener can set or replace the listener at any time.
 */
package app.adapter2;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.ui.main.mine.model.MineCollectBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.MineCollectItemBinding;
import app.click.ClickUtils;
import app.image.ImageLoader;

public class MineCollectAdapter extends BindingRecyclerAdapter<MineCollectItemBinding, MineCollectBean> {

    public ItemClickListener listener;

    public MineCollectAdapter(Activity context, List<MineCollectBean> mList) {
        super(context, mList);
    }

    @Override
    public void createItemView() {
        vb = MineCollectItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(MineCollectItemBinding itemBinding, MineCollectBean bean, int position) {
        // setFlags replaces the paint's existing flags with strike-through plus anti-aliasing, so
        // the original-price text is drawn crossed out.
        itemBinding.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageLoader.loadRounded(bean.getCoverPic(), 10, itemBinding.ivCover);
        itemBinding.tvName.setText(bean.getName());
        itemBinding.tvPrice.setText("￥" + bean.getcPrice());

        ClickUtils.setOnClick(itemBinding.itemLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not when the row is bound. While it
                // is null, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {

        void onItemClick(int position);

    }

}
