/*
 * Shows one row per PromotionInfo. createItemView stores a new ItemPopularizeBinding in vb.
 * convert fills the cover, name and price, then picks the commission rates that match level. The
 * poster button posts an event carrying the row position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.click.ClickUtils;
import app.databinding.ItemPopularizeBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.image.ImageLoader;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The goods a promoter can promote: cover, name, price range and the commission rates of the
 * promoter's level. The poster button posts MINE_POPULARZES with the row's position.
 */
public class PopularizeAdapter extends BindingRecyclerAdapter<ItemPopularizeBinding, PromotionInfo> {
    /**
     * Compared with each LevelProportion's level to choose which rates are shown. Changing it
     * affects only rows bound afterwards.
     */
    public int level;

    public PopularizeAdapter(Context context, List<PromotionInfo> promotions, int level) {
        super(context, promotions);
        this.level = level;
    }

    @Override
    public void createItemView() {
        vb = ItemPopularizeBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemPopularizeBinding binding, PromotionInfo item, int position) {
        ImageLoader.load(item.getImageUrl(), R.mipmap.icon_no_order, binding.ivCover);
        binding.tvName.setText(item.getRuleName());
        // Equal minimum and maximum show a single price such as ￥99. Otherwise a range is shown,
        // such as ￥99 - ￥199.
        binding.tvPrice.setText(item.getMinAmount() == item.getMaxAmount()
                ? "￥" + item.getMinAmount() : "￥" + item.getMinAmount() + " - ￥" + item.getMaxAmount());
        // Cleared before the search, so a row with no proportions, or none for this level, shows
        // empty text rather than text left from an earlier bind.
        binding.tvCommission.setText("");
        if (item.getLevelProportions() != null) {
            for (PromotionInfo.LevelProportion proportion : item.getLevelProportions()) {
                // If several proportions share the level, the last one's rates are the ones shown.
                if (proportion.getLevel() == level) {
                    binding.tvCommission.setText("直推佣金 " + proportion.getDirectRate() + "%   间推佣金 "
                            + proportion.getIndirectRate() + "%");
                }
            }
        }
        // The event carries the position captured at bind time, not the item, so the receiver has
        // to look the item up in the same list.
        ClickUtils.setOnClick(binding.tvPoster, view ->
                EventBus.getDefault().post(new EventMessage(EventType.MINE_POPULARZES, position)));
    }
}
