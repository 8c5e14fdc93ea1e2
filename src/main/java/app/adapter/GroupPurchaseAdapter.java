/*
 * Shows one row per open group buy detail. createItemView stores a new ItemGroupPurchaseBinding in
 * vb. convert loads the starter's avatar through ImageLoader and sets the nickname, the members
 * still missing and the time left. timeLeft works from the current clock at bind time, so the text
 * is not updated until the row is bound again.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.home.model.AcitivtyBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.ItemGroupPurchaseBinding;
import app.image.ImageLoader;

/**
 * Rows of the open group buys: who started it, how many members it still needs and how long it
 * stays open.
 */
public class GroupPurchaseAdapter extends BindingRecyclerAdapter<ItemGroupPurchaseBinding, AcitivtyBean.Group.ActivityDetial.GroupPurchaseDetail> {

    public GroupPurchaseAdapter(Activity activity, List<AcitivtyBean.Group.ActivityDetial.GroupPurchaseDetail> list) {
        super(activity, list);
    }

    @Override
    public void createItemView() {
        vb = ItemGroupPurchaseBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(ItemGroupPurchaseBinding binding, AcitivtyBean.Group.ActivityDetial.GroupPurchaseDetail detail, int position) {
        ImageLoader.load(detail.getStudentHeadImg(), R.mipmap.icon_head_shot, binding.ivAvatar);
        binding.tvNickname.setText(detail.getStudentNickName());
        // Clamped at zero, so a group of 5 with 6 members shows 0, not -1.
        binding.tvLack.setText("还差" + Math.max(detail.getGroupNum() - detail.getStudentNumber(), 0) + "人成团");
        binding.tvTimeLeft.setText("剩余" + timeLeft(detail.getEndTime()));
    }

    /**
     * The time until endTime (yyyy-MM-ddTHH:mm:ss) as H:mm:ss, or 0:00:00 once past.
     */
    private static String timeLeft(String endTime) {
        // Stays 0 if parsing fails or endTime is null; both exceptions are caught, so such rows
        // show 0:00:00.
        long seconds = 0;
        try {
            // The format has no zone, so endTime is read in the device's default time zone.
            long end = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).parse(endTime).getTime();
            // Integer division drops partial seconds, and a past end time is clamped to 0.
            seconds = Math.max((end - System.currentTimeMillis()) / 1000, 0);
        } catch (ParseException | NullPointerException ignored) {
        }
        // Hours do not wrap into days: 90061 seconds gives 25:01:01.
        return String.format(Locale.CHINA, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
