/*
 * Lists the promoter's withdrawals in the state given by its arguments, one page at a time,
 * through the withdraw record presenter and its WithdrawRecordView callbacks. The records list is
 * created with the fragment and shared with the adapter built in initView.
 */
package fragment;

import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawRecord;

import java.util.ArrayList;
import java.util.List;

import adapter.WithdrawRecordAdapter;
import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.databinding.FragmentWithdrawalRecordBinding;
import contract.WithdrawRecordView;
import presenter.WithdrawRecordPresenter;

/**
 * One tab of the withdrawal records: the withdrawals in the state PARAM_TYPE (0 申请中, 1 已打款,
 * 2 已拒绝). The list reloads from the first page each time the tab comes to the front.
 */
public class WithdrawalRecordFragment extends BaseFragment<FragmentWithdrawalRecordBinding> implements WithdrawRecordView {
    @BindField
    public WithdrawRecordPresenter presenter;
    public List<WithdrawRecord> records = new ArrayList<>();
    public WithdrawRecordAdapter adapter;
    public int status;

    @Override
    public void initBinding() {
        binding = FragmentWithdrawalRecordBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.recycler_itme_line));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.addItemDecoration(divider);
        adapter = new WithdrawRecordAdapter(activity, records);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initParams() {
        // With no arguments the state falls back to 0; with arguments but no PARAM_TYPE, getInt
        // also gives 0.
        status = getArguments() == null ? 0 : getArguments().getInt("PARAM_TYPE");
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // page goes back to 1 before each load, so every return to the tab asks for the first page
        // again. status is whatever initParams left, or 0 if it has not run.
        page = 1;
        loadData();
    }

    @Override
    public void loadData() {
        // The same call serves the first page and later ones; only page changes between them.
        presenter.getRecords(status, page, pageSize);
    }

    @Override
    public void showRecords(PageBean<WithdrawRecord> data) {
        // The adapter shares records, so the page applied to that list is what the rows show.
        applyPageResult(records, data, adapter);
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        showRequestError(errorMsg);
    }
}
