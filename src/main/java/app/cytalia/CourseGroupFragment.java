/*
 * Loads the resource tree for one category and, when it has content, shows a pager holding a
 * single ResourceListFragment. newInstance stores the category id and position in the arguments,
 * and initView copies them into fields. loadData requests the tree with that id. On success the
 * resource list of the deepest first node is kept in resourcesDtos, which the child list reads
 * back through the activity's presenter using the same position. Otherwise the empty view shows an
 * error or a no-data tip.
 */
package app.cytalia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.main.cytalia.model.MyResourceBean;

import app.adapter.pager.TitledFragmentPagerAdapter;
import app.annotation.BaseFragment;
import app.api.ApiClient;
import app.databinding.FragmentCourseGroupBinding;
import app.http.ResultObserver;

import java.util.ArrayList;
import java.util.List;

public class CourseGroupFragment extends BaseFragment<FragmentCourseGroupBinding> {
    public String categoryId;
    public int  position;
    /**
     * Set only by a successful loadData and null until then, so the child list can read it only
     * after the response.
     */
    public List<MyResourceBean.ResourcesDTO> resourcesDtos;

    /**
     * 实例化
     */
    public static CourseGroupFragment newInstance(String categoryId,int position) {
        CourseGroupFragment fragment = new CourseGroupFragment();
        Bundle args = new Bundle();
        args.putString("PARAM_ID", categoryId);
        args.putInt("PARAM_CONTENT", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBinding() {
        binding= FragmentCourseGroupBinding.inflate(LayoutInflater.from(activity));

    }

    @Override
    public void initView() {
        categoryId=getArguments().getString("PARAM_ID");
        position=getArguments().getInt("PARAM_CONTENT");

    }
    @Override
    public void initData() {

    }
    @Override
    public void loadData() {
        ApiClient.getInstance().getMyResources(categoryId).subscribe(new  ResultObserver<HttpResult<List<MyResourceBean>>>(activity){
            @Override
            public void showError(int code, String msg) {
                showRequestError(msg);
                binding.emptyView.setStrTps("网络错误");
                binding.emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(HttpResult<List<MyResourceBean>> response) {
                // The checks run in the order of the get(0) calls they guard: the result list, its
                // first child list, and that child's first child list must all be non-empty.
                if(response.result!=null&&response.result.size()>0&&!response.result.get(0).getChild().isEmpty()
                        &&!response.result.get(0).getChild().get(0).getChild().isEmpty()){
                    binding.emptyView.setVisibility(View.GONE);
                    // Takes only the first node at each of three nesting levels; a first node
                    // without children shows the empty view.
                    resourcesDtos=response.result.get(0).getChild().get(0).getChild().get(0).getResources();
                    List<Fragment> fragments = new ArrayList<>();
                    fragments.add(ResourceListFragment.newInstance(position));
                    // The response can arrive after the fragment is detached, and
                    // getChildFragmentManager needs an attached fragment, so the pager is not
                    // built in that case.
                    if(!isAdded()){
                        return;
                    }
                    TitledFragmentPagerAdapter pagerAdapter = new TitledFragmentPagerAdapter(getChildFragmentManager(), fragments);
                    binding.viewPager.setAdapter(pagerAdapter);
                    // fragments.size()-1 gives 0 for the single page added above.
                    binding.viewPager.setOffscreenPageLimit(fragments.size()-1);
                }else {
                    binding.emptyView.setStrTps("暂无数据");
                    binding.emptyView.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    public void initParams() {

    }


}
