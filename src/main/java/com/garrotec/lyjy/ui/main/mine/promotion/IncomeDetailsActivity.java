/*
 * Shows income details as a divided vertical list whose rows come only from the ten entries
 * initView adds, with no request or click handling.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import androidx.recyclerview.widget.DividerItemDecoration;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.IncomeDetailsBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import adapter.IncomeAdapter;

/**
 * 收益明细
 */
public class IncomeDetailsActivity extends BaseActivity<IncomeDetailsBinding> {
    public IncomeAdapter adapter;
    public List<String> items = new ArrayList<>();

    @Override
    public void initViewBinding() {
        vb = IncomeDetailsBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Every entry is an empty string, so the row count is ten and row content is decided by
        // IncomeAdapter and its layout; calling initView again would append ten more.
        for (int i = 0; i < 10; i++) {
            items.add("");
        }
        DividerItemDecoration divider =
                new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.recycler_itme_line));
        vb.rvList.setLayoutManager(new LinearLayoutManager(this));
        vb.rvList.addItemDecoration(divider);
        adapter = new IncomeAdapter(this, items);
        vb.rvList.setAdapter(adapter);
    }
}
