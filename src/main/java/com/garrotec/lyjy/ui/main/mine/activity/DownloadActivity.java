/*
 * Shows the download records screen as a vertical RecyclerView of four rows from PlainTextAdapter,
 * with a custom divider drawn between rows. initView builds the whole screen, and initClick and
 * initData add nothing.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.PlainTextAdapter;

import app.databinding.DownloadActivityBinding;

/**
 * @Description: 下载记录页面
 */
public class DownloadActivity extends BaseActivity<DownloadActivityBinding> {

    public PlainTextAdapter adapter;
    public List<String> items;

    @Override
    public void initViewBinding() {
        vb=DownloadActivityBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        items = new ArrayList<>();
        // Four empty strings give the list exactly four rows. The row views come from
        // PlainTextAdapter.
        items.add("");
        items.add("");
        items.add("");
        items.add("");

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The custom drawable replaces DividerItemDecoration's default divider.
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_itme_line));
        adapter = new PlainTextAdapter(this, items);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        vb.recyclerView.addItemDecoration(itemDecoration);
        vb.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }
}
