/*
 * Binds search results into SearchItemBinding rows with a cover and name, and opens a screen for
 * the tapped result according to its getResourceTypeEnum value. Types 1 and 4 open
 * VideoDetailsActivity, 2 opens LiveDetailsActivity, 5 opens SystemDetailsActivity and 6 opens
 * ComboDetailActivity. Type 3 posts SEARCH_JUMP_QUESTION instead of starting an activity, and any
 * other value does nothing. Each path passes getAdminBaseResourceId along.
 */
package home.adapter;

import app.click.ClickUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.SearchItemBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.util.LogUtils;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.combo.ComboDetailActivity;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.main.home.model.SeachBean;
import com.xuexiang.xutil.app.ActivityUtils;

import java.util.HashMap;
import java.util.List;

import app.image.ImageLoader;

public class SearchResultAdapter extends BindingRecyclerAdapter<SearchItemBinding, SeachBean> {
    public Context context;

    public SearchResultAdapter(Activity activity, List<SeachBean> data) {
        super(activity, data);
        this.context = activity;
    }

    @Override
    public void createItemView() {
        vb = SearchItemBinding.inflate(LayoutInflater.from(context));
    }

    @Override
    public void convert(SearchItemBinding binding, SeachBean item, int position) {
        // Passes icon_tiku_error as the resource id and the number 10 alongside the cover url.
        ImageLoader.load(item.getCoverPic(),R.mipmap.icon_tiku_error,10,binding.coverImage);
        binding.nameText.setText(item.getName());
        ClickUtils.setOnClick(binding.itemLayout, v->onResourceClick(item,v));
    }

    private void onResourceClick(SeachBean item, View v) {

        // The type is logged before branching, even for values no branch handles.
        LogUtils.logInfo("resourceTypeEnum:"+item.getResourceTypeEnum());
        if (item.getResourceTypeEnum() == 1){
            Intent intent = new Intent(context, VideoDetailsActivity.class);
            intent.putExtra("AdminBaseResourceId", item.getAdminBaseResourceId());
            // context is the Activity given to the constructor, so starting an activity from it
            // needs no new-task flag.
            context.startActivity(intent);
        }else if (item.getResourceTypeEnum() == 2){
            Intent intent = new Intent(context, LiveDetailsActivity.class);
            intent.putExtra("AdminBaseResourceId", item.getAdminBaseResourceId());
            // Live details also receive a "type" extra of "0".
            intent.putExtra("type","0");
            context.startActivity(intent);
        }else if (item.getResourceTypeEnum() == 3){
            // The event carries the resource id and the name.
            App.postEvent(new EventMessage(EventType.SEARCH_JUMP_QUESTION,item.getAdminBaseResourceId(), item.getName()));

        }else if (item.getResourceTypeEnum() == 4){
            Intent intent = new Intent(context, VideoDetailsActivity.class);
            intent.putExtra("AdminBaseResourceId", item.getAdminBaseResourceId());
            context.startActivity(intent);
        }else if (item.getResourceTypeEnum() == 5){
            Intent intent = new Intent(context, SystemDetailsActivity.class);
            intent.putExtra("AdminBaseResourceId", item.getAdminBaseResourceId());
            context.startActivity(intent);
        }else if (item.getResourceTypeEnum() == 6){
            HashMap<String, Object> map = new HashMap<>();
            map.put("PARAM_ID", item.getAdminBaseResourceId());
            map.put("PARAM_TITLE", item.getName());
            // Starts the screen through ActivityUtils with a map of PARAM_ID and PARAM_TITLE,
            // rather than through context with an Intent.
            ActivityUtils.startActivity(ComboDetailActivity.class, map);
        }

    }
}
