/*
 * Shows live sessions grouped by date. Each outer row displays its group's date and hosts a nested
 * vertical RecyclerView. A new LiveListAdapter built on each bind fills that nested list with the
 * group's sessions.
 */
package app.adapter.pager;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.LiveNearItemBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearListBean;

import java.util.List;

import androidx.core.content.ContextCompat;

public class LiveNearAdapter extends BindingRecyclerAdapter<LiveNearItemBinding, LiveNearListBean> {
    public Activity activity;
    public LiveListAdapter liveListAdapter;

    public LiveNearAdapter(Activity activity, List<LiveNearListBean> datas) {
        super(activity, datas);
        this.activity = activity;
    }

    @Override
    public void createItemView() {
        vb = LiveNearItemBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void convert(LiveNearItemBinding binding, LiveNearListBean data, int position) {
        // A divider using the recycler_itme_line drawable is built on every bind. It is discarded
        // when the nested list already has a decoration.
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.recycler_itme_line));
        // A recycled row already has its divider.
        if (binding.recyclerView.getItemDecorationCount() == 0) binding.recyclerView.addItemDecoration(divider);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.dateText.setText(data.getData());
        // The field is overwritten on every bind. It therefore points only to the adapter of the
        // most recently bound date row, not to one adapter per date.
        liveListAdapter = new LiveListAdapter(activity, data.getLiveList());
        binding.recyclerView.setAdapter(liveListAdapter);

    }
}
