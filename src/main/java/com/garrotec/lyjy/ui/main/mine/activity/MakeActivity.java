/*
 * Shows a vertical RecyclerView of four rows from EmptyTextAdapter, with a custom divider between
 * rows. Everything is set up in initView, and initClick and initData add nothing. The rows come
 * from a list of empty strings, so the adapter alone decides what each row shows.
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

import app.adapter2.EmptyTextAdapter;

import app.databinding.MakeActivityBinding;

public class MakeActivity extends BaseActivity<MakeActivityBinding> {

    public EmptyTextAdapter adapter;
    public List<String> items;

    @Override
    public void initViewBinding() {
        vb = MakeActivityBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        items = new ArrayList<>();
        // The four empty strings only set the row count, which is four.
        items.add("");
        items.add("");
        items.add("");
        items.add("");
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // The custom drawable replaces DividerItemDecoration's default divider line.
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_itme_line));
        adapter = new EmptyTextAdapter(this, items);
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
