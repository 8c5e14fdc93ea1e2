/*
 * Shows a vertical, divided list of four rows backed by empty strings. It has no data loading and
 * no click handling. Every lifecycle hook except initBinding and initView is empty.
 */
package app.ui.course;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import app.databinding.PlaceholderListBinding;

import app.annotation.BaseFragment;

import app.adapter2.PlaceholderTextAdapter;

public class PlaceholderListFragment extends BaseFragment<PlaceholderListBinding> {
	public List<String> placeholders;
	public PlaceholderTextAdapter adapter;

	@Override
	public void initData() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void initBinding() {
		binding = PlaceholderListBinding.inflate(LayoutInflater.from(activity));
	}

	@Override
	public void initView() {

		// The four empty entries only set how many rows exist; this list is the adapter's whole
		// data.
		placeholders = new ArrayList<>();
		placeholders.add("");
		placeholders.add("");
		placeholders.add("");
		placeholders.add("");

		DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
		// ContextCompat.getDrawable loads the divider against the host activity's context.
		divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_itme_line));
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		binding.recyclerView.addItemDecoration(divider);
		adapter = new PlaceholderTextAdapter(getActivity(), placeholders);
		binding.recyclerView.setAdapter(adapter);

	}

	@Override
	public void initParams() {

	}
}
