/*
 * Lists search results whose resource type value is 1 as a divided vertical list. initView creates
 * the backing list and adapter and attaches them, and must precede any SEARCH_RESULT event.
 * handleEventMsg takes the event's full result list, keeps only type-1 beans in that same backing
 * list, updates the empty view and notifies the adapter.
 */
package app.ui.search;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BaseFragment;
import app.databinding.FragmentSearchResultBinding;
import app.event.EventMessage;
import app.event.EventType;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.garrotec.lyjy.ui.main.home.model.SeachBean;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import home.adapter.SearchResultAdapter;

public class TypeOneSearchFragment extends BaseFragment<FragmentSearchResultBinding> {
    public List<SeachBean> searchResults;
    public SearchResultAdapter resultAdapter;

    /**
     * Filter predicate passed to the stream in handleEventMsg. It is true only when
     * getResourceTypeEnum() equals 1, so types 1, 3 and 1 keep two beans.
     */
    public static boolean isOfType(SeachBean seachBean) {
        return 1 == seachBean.getResourceTypeEnum();
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initBinding() {
        binding = FragmentSearchResultBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        if (msg.type == EventType.SEARCH_RESULT) {
            List<SeachBean> data = (List<SeachBean>) msg.data;
            // Stream filtering needs API 24 (N). On lower versions the list is not refilled, and
            // only the adapter notification below runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The list is cleared and refilled rather than reassigned, so the instance handed
                // to the adapter in initView is the one that changes.
                if (null != searchResults)
                    searchResults.clear();
                searchResults.addAll(data
                        .stream()
                        .filter(TypeOneSearchFragment::isOfType)
                        .collect(Collectors.toList()));
                // The empty view hides only when both the incoming list and the filtered list are
                // non-empty. For example, results of types 2 and 3 give zero matches and leave it
                // visible.
                if (data.size() > 0 && searchResults.size() > 0)
                    binding.emptyView.setVisibility(View.GONE);
                else
                    binding.emptyView.setVisibility(View.VISIBLE);
            }
            resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        searchResults = new ArrayList<>();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        resultAdapter = new SearchResultAdapter(activity, searchResults);
        binding.recyclerView.setAdapter(resultAdapter);
    }

    @Override
    public void initParams() {

    }
}
