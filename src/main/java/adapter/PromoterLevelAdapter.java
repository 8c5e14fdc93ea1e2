/*
 * Shows one row per PromoterLevel. createItemView stores a new ItemPromoterLevelBinding in vb.
 * convert sets the level name, the two commission rates and the level's texts joined into one
 * block.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemPromoterLevelBinding;

import com.garrotec.lyjy.ui.main.mine.promotion.model.PromotionConfig;

import java.util.List;

/**
 * The promoter levels: name, commission rates and the texts that say how a promoter gets there.
 */
public class PromoterLevelAdapter extends BindingRecyclerAdapter<ItemPromoterLevelBinding, PromotionConfig.PromoterLevel> {

    public PromoterLevelAdapter(Context context, List<PromotionConfig.PromoterLevel> promoterLevels) {
        super(context, promoterLevels);
    }

    @Override
    public void createItemView() {
        vb = ItemPromoterLevelBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemPromoterLevelBinding binding, PromotionConfig.PromoterLevel item, int position) {
        // Same names as the promoter home: 0 普通, 1 高级, any other level 超级.
        binding.tvLevel.setText(item.getLevel() == 0 ? "普通推广员" : item.getLevel() == 1 ? "高级推广员" : "超级推广员");
        // Both rates are shown as given with a percent sign, such as "直推佣金 10%   间推佣金 5%".
        binding.tvProportion.setText("直推佣金 " + item.getDirectProportion() + "%   间推佣金 "
                + item.getIndirectProportion() + "%");
        // Adds a newline only between texts, so texts A and B give "A\nB" with no trailing
        // newline. An empty list leaves the condition text empty.
        StringBuilder texts = new StringBuilder();
        for (PromotionConfig.PromoterLevel.LevelText text : item.getPromoterLevelTextDto()) {
            if (texts.length() > 0) {
                texts.append('\n');
            }
            texts.append(text.getText());
        }
        binding.tvCondition.setText(texts);
    }
}
