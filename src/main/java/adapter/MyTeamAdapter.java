/*
 * Shows one row per InviteRecord. createItemView stores a fresh ItemMyTeamBinding in the inherited
 * vb field. convert loads the avatar URL through ImageLoader together with a fixed mipmap
 * resource, sets the nickname and phone as given, and sets the join time and reward through the
 * record's own formatters. No state is kept between rows.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemMyTeamBinding;
import app.image.ImageLoader;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.mine.promotion.model.InviteRecord;

import java.util.List;

/**
 * The users a promoter invited: avatar, nickname, phone, when they joined and the reward.
 */
public class MyTeamAdapter extends BindingRecyclerAdapter<ItemMyTeamBinding, InviteRecord> {

    public MyTeamAdapter(Context context, List<InviteRecord> invites) {
        super(context, invites);
    }

    @Override
    public void createItemView() {
        vb = ItemMyTeamBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemMyTeamBinding binding, InviteRecord item, int position) {
        ImageLoader.load(item.getAvatar(), R.mipmap.icon_mine_user, binding.ivAvatar);
        binding.tvNickname.setText(item.getNickname());
        binding.tvPhone.setText(item.getPhone());
        binding.tvJoinTime.setText(item.formatJoinTime());
        binding.tvReward.setText(item.formatReward());
    }
}
