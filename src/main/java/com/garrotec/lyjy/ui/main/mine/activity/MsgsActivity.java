/*
 * Shows the message screen as a vertical RecyclerView of four rows from PlaceholderTextAdapter.
 * initView sets up the list and a divider, and initClick and initData add nothing.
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

import app.adapter2.PlaceholderTextAdapter;

import app.databinding.MsgsActivityBinding;

/**
 * @Description: 消息页面
 */
public class MsgsActivity extends BaseActivity<MsgsActivityBinding> {

    public PlaceholderTextAdapter adapter;
    public List<String> items;

    @Override
    public void initViewBinding() {
        vb = MsgsActivityBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        items = new ArrayList<>();
        // Four empty strings give the list four rows. What each row displays is up to
        // PlaceholderTextAdapter.
        items.add("");
        items.add("");
        items.add("");
        items.add("");

        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // This screen uses recycler_item_line_10 as its divider, unlike the download and make
        // screens, which use recycler_itme_line.
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_item_line_10));
        adapter = new PlaceholderTextAdapter(this, items);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        vb.recyclerView.addItemDecoration(decoration);
        vb.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
    }
}
