/*
 * Shows one page of yearly course combos: a horizontal row of year tabs above a list of the
 * selected year's combos. initView creates the adapter over the combos list, and initData asks the
 * host CytaLiaNewActivity for the years at this position. loadData converts each year's courses
 * into a combo list, builds the tabs and shows the first year. Tab clicks swap the contents of the
 * shared combos list and refresh both adapters.
 */
package app.cytalia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrotec.lyjy.ui.combo.model.ComboListBean;
import com.garrotec.lyjy.ui.main.cytalia.CytaLiaNewActivity;
import com.garrotec.lyjy.ui.main.cytalia.model.MyCategoryResourceBean;

import app.annotation.BaseFragment;
import app.course.ComboAdapter;
import app.databinding.FragmentYearTabBinding;
import app.util.ComboGroupUtils;
import app.cytalia.adapter.TabTitleAdapter;

import java.util.ArrayList;
import java.util.List;

public class YearTabFragment extends BaseFragment<FragmentYearTabBinding> {

    public int  position;
    public List<MyCategoryResourceBean.YearsBean> years;
    /**
     * Backing list of the ComboAdapter, created in initView and afterwards only cleared and
     * refilled, so the adapter always holds the current year.
     */
    public List<ComboListBean> combos;
    public ComboAdapter adapter;

    /**
     * 实例化
     */
    public static YearTabFragment newInstance(int position) {
        YearTabFragment fragment = new YearTabFragment();
        Bundle args = new Bundle();
        args.putInt("PARAM_CONTENT", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBinding() {
        binding= FragmentYearTabBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        position=getArguments().getInt("PARAM_CONTENT");
        combos=new ArrayList<>();
        adapter=new ComboAdapter(activity, combos,true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(adapter);

    }
    @Override
    public void initData() {
        years=((CytaLiaNewActivity)activity).getYears(position);
    }

    @Override
    public void loadData() {
        // Null or empty years show the empty view and leave the tabs and list unset, which also
        // means the get(0) calls below always have an element.
        if(years==null||years.isEmpty()){
           binding.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        for (int i=0;i<years.size();i++){
            // Each year's list is filled once here, before any tab click can read it.
            years.get(i).list= ComboGroupUtils.toComboList(years.get(i).courses);
        }
        List<String> titles=new ArrayList<>();
        for (MyCategoryResourceBean.YearsBean year : years) {
            titles.add(year.year);
        }
        TabTitleAdapter tagAdapter=new TabTitleAdapter(activity,titles);
        tagAdapter.setSelectedTitle(titles.get(0));
        LinearLayoutManager tagManager=new LinearLayoutManager(activity);
        tagManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.tabRecyclerView.setLayoutManager(tagManager);
        binding.tabRecyclerView.setAdapter(tagAdapter);
        // The lambda's position is the clicked tab index and hides the field. Titles were built in
        // the same order as years, so the same index picks the matching year.
        tagAdapter.setOnItemClickListener(position -> {
            tagAdapter.setSelectedTitle(years.get(position).year);
            tagAdapter.notifyDataSetChanged();
            combos.clear();
            combos.addAll(years.get(position).list);
            adapter.notifyDataSetChanged();
        });
        combos.clear();
        combos.addAll(years.get(0).list);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void initParams() {

    }


}
