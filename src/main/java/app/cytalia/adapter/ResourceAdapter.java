/*
 * Binds each course of a course group to a card showing the cover, the name, a live or recorded
 * label, the optional parent group, lessons studied out of all lessons, and the last study time. A
 * tap looks up the bean at that position in the list given to the constructor. A live course opens
 * the live detail screen with its resource id. Any other course opens the video detail screen with
 * the resource id and both group ids.
 */
package app.cytalia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.main.cytalia.model.MyIncludeResourceBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemMyResourceBinding;

/**
 * The courses of a course group: cover, name, the group it came with and the study progress. A
 * recorded course (type 1) opens its detail with the group ids, a live one (type 2) the live detail.
 */
public class ResourceAdapter extends BindingRecyclerAdapter<ItemMyResourceBinding, MyIncludeResourceBean> {

    public ResourceAdapter(Activity context, List<MyIncludeResourceBean> resources) {
        super(context, resources);
        // The lookup uses the list passed in here, so the adapter must go on showing that same
        // list object, or positions will point at the wrong course.
        setOnItemClickListener(position -> openResource(resources.get(position)));
    }

    @Override
    public void createItemView() {
        vb = ItemMyResourceBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemMyResourceBinding binding, MyIncludeResourceBean bean, int position) {
        Glide.with(mContext).load(bean.getCoverPic()).into(binding.ivCover);
        binding.tvName.setText(bean.getName());
        // Only type 2 is labelled live; every other value is labelled recorded, the same split
        // that openResource uses.
        binding.tvType.setText(bean.getResourceTypeEnum() == 2 ? "直播" : "录播");
        // When there is no parent name the label is hidden instead of showing an empty box.
        binding.tvGroup.setVisibility(TextUtils.isEmpty(bean.getParentName()) ? View.GONE : View.VISIBLE);
        binding.tvGroup.setText(bean.getParentName());
        // For example, 3 studied out of 12 gives "已学 3/12 课时".
        binding.tvProgress.setText("已学 " + bean.getStudyCount() + "/" + bean.getAllCount() + " 课时");
        String last = bean.getLastModificationTime();
        // The T between date and time becomes a space and everything from the first dot on is
        // dropped, which removes fractional seconds; a value with no dot is kept whole after the
        // replace.
        binding.tvLastStudy.setText(TextUtils.isEmpty(last) ? "尚未学习" : "上次学习 " + last.replace("T", " ").split("\\.")[0]);
    }

    private void openResource(MyIncludeResourceBean bean) {
        Intent intent;
        // The live screen gets the fixed type "0" and no group ids; the video screen gets both ids
        // so it can place the course in its group.
        if (bean.getResourceTypeEnum() == 2) {
            intent = new Intent(mContext, LiveDetailsActivity.class)
                    .putExtra("AdminBaseResourceId", bean.getId())
                    .putExtra("type", "0");
        } else {
            intent = new Intent(mContext, VideoDetailsActivity.class)
                    .putExtra("AdminBaseResourceId", bean.getId())
                    .putExtra("MG_ID", bean.getMgId())
                    .putExtra("G_ID", bean.getgId());
        }
        mContext.startActivity(intent);
    }
}
