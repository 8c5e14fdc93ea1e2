package com.garrotec.lyjy.ui.main.mine.activity;

import android.view.LayoutInflater;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.GridLayoutManager;

import com.garrotec.lyjy.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import widget.SpaceItemDecoration;

import app.adapter2.SelectableAdapter;

import app.databinding.MemberActivityBinding;

public class MemberActivity extends BaseActivity<MemberActivityBinding> {

    public SelectableAdapter adapter;
    public List<String> items;
    /**
     * 0 means firstOption is checked and 1 means secondOption is checked. It starts at 0 and is
     * only changed by onFirstOptionChanged and onSecondOptionChanged.
     */
    public int checkedIndex = 0;

    @Override
    public void initViewBinding() {
        vb = MemberActivityBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        items = new ArrayList<>();
        items.add("");
        items.add("");
        items.add("");

        adapter = new SelectableAdapter(this, items);
        // A three-column grid, so the three items fill exactly one row.
        vb.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        vb.recyclerView.addItemDecoration(new SpaceItemDecoration(12));
        vb.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        vb.firstOption.setOnCheckedChangeListener(this::onFirstOptionChanged);
        vb.secondOption.setOnCheckedChangeListener(this::onSecondOptionChanged);
    }

    // The two options behave like a radio group: exactly one stays checked
    private void onFirstOptionChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // This fires onSecondOptionChanged with false, which calls setChecked(true) on an already checked
            // first. CompoundButton only notifies on a change, so the calls do not loop.
            vb.secondOption.setChecked(false);
            checkedIndex = 0;
        } else {
            // Unchecking the first option re-checks the second, so both can never end up
            // unchecked.
            vb.secondOption.setChecked(true);
        }
    }

    /**
     * Mirror of onFirstOptionChanged, with the roles of the two options swapped.
     */
    private void onSecondOptionChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            vb.firstOption.setChecked(false);
            checkedIndex = 1;
        } else {
            vb.firstOption.setChecked(true);
        }
    }

    @Override
    public void initData() {

    }

}
