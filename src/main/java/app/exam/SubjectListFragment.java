/*
 * Lists favourite or wrong-answer entries for one subject and a paper type given by the caller,
 * with pull to refresh. newInstance stores the subject, list type and paper type. initView reads
 * them and sets up the adapter, and loadData calls the presenter chosen by listType. Both
 * presenter callbacks go to showSubjects, which ends the refresh, keeps the entry whose id matches
 * paperType, and updates the count and the status view. Events reload on a subject change or clear
 * collections.
 */
package app.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.databinding.SubjectListBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.qb.adapter.SubjectAdapter;
import app.qb.presenter.QbCollectListPresenter;
import app.qb.presenter.QbCollectPresenter;
import app.qb.view.CollectView;
import app.qb.view.QbCollectView;

import answering.mode.AnswerMode;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.main.qb.model.QBCollectBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 考试科目列表，收藏、错题
 */
public class SubjectListFragment extends BaseFragment<SubjectListBinding> implements QbCollectView, CollectView {


    @BindField
    public QbCollectPresenter favoritePresenter;       //考试收藏

    @BindField
    public QbCollectListPresenter errorPresenter;       //考试错题

    public SubjectAdapter subjectAdapter;        //考试科目列表
    public List<QBBean> subjects;        //收藏科目

    public String subjectId;       //科目id
    /**
     * Only 1 and 2 send a request. Any value other than 1 puts the adapter in error-book mode.
     */
    public int listType;       //列表类型   1：考试收藏  2:考试错题

    public int itemCount;       //收藏或错题个数

    /**
     * Used both as the request parameter and to pick the matching entry from the response.
     */
    public String paperType;



    /**
     * 新建实例
     *
     * @return
     */
    public static SubjectListFragment newInstance(String subjectId,int listType,String paperType) {
        SubjectListFragment fragment = new SubjectListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ID", subjectId);
        bundle.putInt("PARAM_TYPE", listType);
        bundle.putString("PARAM_TYPE2", paperType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCollectChanged() {
        // Resets the inherited page counter to 1 before reloading.
        page = 1;
        loadData();
    }

    public void onErrorChanged() {
    }

    @Override
    public void onCollectCanceled() {
    }

    @Override
    public void onCollectAdded() {
    }

    @Override
    public void onCollectsLoaded(List<QBCollectBean> list) {
        showSubjects(list);
    }


    @Override
    public void onCollectListLoaded(List<QBCollectBean> list) {
        showSubjects(list);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void setupAdapter() {
        subjects = new ArrayList<>();
        subjectAdapter = new SubjectAdapter(activity, subjects);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(subjectAdapter);
    }


    @Override
    public void setupRefreshListeners() {
        // Only a refresh listener is set; a pull reloads the whole list.
        binding.refreshLayout.setOnRefreshListener(this::onPullRefresh);
    }

    @Override
    public void initBinding() {
        binding = SubjectListBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void loadData() {
        if (listType == 1) {
            //查询收藏列表
            favoritePresenter.loadCollects(subjectId,paperType);
        } else if (listType == 2) {
            //查询错题列表
            errorPresenter.loadCollectList(subjectId,paperType);
        }
    }

    /**
     * 显示列表数据
     *
     * @param datas
     */
    public void showSubjects(List<QBCollectBean> datas) {
        // Both refresh states end first, so the indicator stops even when the data is empty.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        subjects.clear();
        if (datas != null && datas.size() > 0) {

            for (int k = 0; k < datas.size(); k++) {
                // An entry matches when its id equals the lowercased paperType. A match clears and
                // refills the list; with no match the list stays empty.
                if (datas.get(k).getId().equals(paperType.toLowerCase())){
                        subjects.clear();

                        // For this one paper type the matched entry's category nodes fill the
                        // list; for any other the entry's exams fill it.
                        if(paperType.equals("683B3F45-67E2-590F-CB76-39F81488C763")){
                            subjects.addAll(datas.get(k).getSetPaperCategoryNodes());
                        }else{
                            subjects.addAll(datas.get(k).getExams());
                        }

                        subjectAdapter.notifyDataSetChanged();

                }
            }

        }
        // Notifying again outside the loop also shows the cleared list when nothing matched.
        subjectAdapter.notifyDataSetChanged();
        itemCount = subjects.size();

        if (subjects.size() == 0) {
            binding.statusView.setVisibility(View.VISIBLE);
        } else {
            binding.statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int code, String msg) {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        showRequestError(msg);
    }





    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        EventType type = msg.type;
        if (type == EventType.EXAM_DEL_COLLECT) {     //移除收藏
            // Only the visible page clears the subject's collections.
            if (userVisible) favoritePresenter.clearCollects(subjectId);
        } else if (type == EventType.EXAM_SELECT_SUBJECT) {
            subjectId = (String) msg.data;
            // The adapter gets the new subject id before the reload, so the adapter and the
            // request use the same subject.
            subjectAdapter.setSubjectId(subjectId);
            loadData();
        }
    }

    @Override
    public void initView() {
        subjectId = getArguments().getString("PARAM_ID");
        // A missing type defaults to 0, which loads nothing and uses error-book mode.
        listType = getArguments().getInt("PARAM_TYPE",0);
        paperType = getArguments().getString("PARAM_TYPE2");
        binding.headerLayout.setVisibility(View.GONE);
        subjectAdapter.setMode(listType == 1 ? AnswerMode.FAVORITE : AnswerMode.ERROR_BOOK);
        subjectAdapter.setSubjectId(subjectId);
        binding.statusView.showLoading();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The count is posted even when it is zero, and it is 0 before the first load
            // finishes.
            App.postEvent(new EventMessage(EventType.EXAM_COLLECT_OR_ERROR_COUNTS, itemCount));
        }
    }

    /**
     * A pull reloads the whole list. showSubjects or onError ends the refresh.
     */
    private void onPullRefresh(RefreshLayout refresh) {
        //下拉刷新
        loadData();
    }

}
