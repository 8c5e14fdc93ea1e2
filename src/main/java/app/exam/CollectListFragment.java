/*
 * Lists the chapters holding favourite or wrong questions for one subject, choosing the presenter
 * and the paper type id from listType. newInstance stores subjectId and listType as arguments, and
 * initView reads them and sets the adapter mode. loadData asks a presenter, whose callback passes
 * the response to showCollectList, which keeps only the entry matching the paper type id and then
 * updates the count and the status view. Events either clear the collections or reload for a new
 * subject, and becoming visible reports itemCount.
 */
package app.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.click.ClickUtils;
import app.databinding.CollectListBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.qb.adapter.QBChapterAdapter;
import app.qb.presenter.QbCollectListPresenter;
import app.qb.presenter.QbCollectPresenter;
import app.qb.view.CollectView;
import app.qb.view.QbCollectView;

import answering.mode.AnswerMode;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.main.qb.model.QBCollectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 考试收藏、错题
 */
public class CollectListFragment extends BaseFragment<CollectListBinding> implements QbCollectView, CollectView {


    @BindField
    public QbCollectPresenter favoritePresenter;       //考试收藏
    @BindField
    public QbCollectListPresenter errorPresenter;       //考试错题

    public QBChapterAdapter questionAdapter;        //考试分类列表
    /**
     * This same list instance is handed to the adapter, so it is cleared and refilled in place and
     * never replaced.
     */
    public List<QBBean> collectList;        //分类列表数据

    public String subjectId;       //科目id
    /**
     * Types 1 and 2 query the first paper type id and 3 and 4 the second. Odd types load
     * collections and even types load wrong answers.
     */
    public int listType;       //列表类型   1、3：考试收藏  2、4：考试错题
    /**
     * Set by showCollectList and reported when the page becomes visible.
     */
    public int itemCount;       //收藏或错题个数

    /**
     * 新建实例
     *
     * @return
     */
    public static CollectListFragment newInstance(String subjectId, int listType) {
        CollectListFragment fragment = new CollectListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ID", subjectId);
        bundle.putInt("PARAM_TYPE", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCollectChanged() {
        // After the collections change, such as after clearCollects, the list reloads with the
        // same subject and type.
        loadData();
    }

    public void onErrorChanged() {
    }


    @Override
    public void onCollectsLoaded(List<QBCollectBean> list) {
        showCollectList(list);
    }


    @Override
    public void onCollectListLoaded(List<QBCollectBean> list) {
        showCollectList(list);
    }

    @Override
    public void initParams() {
        // Retrying repeats loadData with the current subject and listType.
        ClickUtils.setOnClick(binding.statusView.getRetry(), this::onRetryClick);

    }

    @Override
    public void initData() {

    }

    @Override
    public void setupAdapter() {
        collectList = new ArrayList<>();
        questionAdapter = new QBChapterAdapter(activity, collectList,subjectId);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(questionAdapter);
    }

    @Override
    public void initBinding() {
        binding = CollectListBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void loadData() {
        // A listType outside 1 to 4 sends no request, and the status view stays in its loading
        // state.
        if (listType == 1) {
            //查询收藏列表
            favoritePresenter.loadCollects(subjectId, "C1C75B6A-3A5B-E35B-A30B-39F814887AAD");
        } else if (listType == 2) {
            //查询错题列表
            errorPresenter.loadCollectList(subjectId, "C1C75B6A-3A5B-E35B-A30B-39F814887AAD");
        }else if (listType == 3) {
            //查询收藏列表
            favoritePresenter.loadCollects(subjectId, "59B7BD0E-3390-4F8D-8930-070CDBB9C8B1");
        } else if (listType == 4) {
            //查询错题列表
            errorPresenter.loadCollectList(subjectId, "59B7BD0E-3390-4F8D-8930-070CDBB9C8B1");
        }
    }

    /**
     * 显示列表数据
     *
     * @param data
     */
    public void showCollectList(List<QBCollectBean> data) {
        // Only the response entry whose id equals the lowercased paper type id fills the list. With
        // empty or unmatched data the list stays empty and the status view shows.
        collectList.clear();
        if (data != null && data.size() > 0) {

            for (int k = 0; k < data.size(); k++) {
                String id = data.get(k).getId();
                String paperTypeId = "";
                if(listType == 1 || listType == 2){
                    paperTypeId = "C1C75B6A-3A5B-E35B-A30B-39F814887AAD";
                }else{
                    paperTypeId = "59B7BD0E-3390-4F8D-8930-070CDBB9C8B1";
                }
                // For example, listType 3 compares each id with the second paper type id in
                // lowercase, so the ids in the response must be lowercase to match.
                if (id.equals(paperTypeId.toLowerCase())) {
                    // Clearing before addAll means a later matching entry replaces the list
                    // instead of adding to it.
                    collectList.clear();
                    collectList.addAll(data.get(k).getSetPaperCategoryNodes());
                    questionAdapter.notifyDataSetChanged();
                }
            }

        }
        // Notifying outside the loop also shows the cleared list when no entry matched.
        questionAdapter.notifyDataSetChanged();
        itemCount = collectList.size();

        if (collectList.size() == 0) {
            binding.statusView.setVisibility(View.VISIBLE);
        } else {
            binding.statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int code, String msg) {
        showRequestError(msg);
    }


    @Override
    public void onCollectAdded() {
    }


    @Override
    public void onCollectCanceled() {
    }


    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        EventType type = msg.type;
        if (type != EventType.EXAM_UPDATE_PROGRESS) {     //题目完成进度更新时不处理
            if (type == EventType.EXAM_DEL_COLLECT) {     //移除收藏
                // Only the visible page clears the subject's collections, so hidden pages send no request.
                if (userVisible) favoritePresenter.clearCollects(subjectId);
            } else if (type == EventType.EXAM_SELECT_SUBJECT) {     //切换科目
                // msg.data is cast to String as the new subject id, and the reload uses it.
                subjectId = (String) msg.data;
                loadData();
            }
        }
    }

    @Override
    public void initView() {
        subjectId = getArguments().getString("PARAM_ID");
        listType = getArguments().getInt("PARAM_TYPE");
        binding.headerLayout.setVisibility(View.GONE);
        // Types 1 and 3 (favourites) use favorite mode; 2 and 4 (wrong answers) use error-book mode.
        questionAdapter.setMode(listType == 1 || listType == 3 ? AnswerMode.FAVORITE : AnswerMode.ERROR_BOOK);
        binding.statusView.showLoading();
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The count is posted only when positive, so an empty page sends nothing.
            if (itemCount > 0) App.postEvent(new EventMessage(EventType.EXAM_COLLECT_OR_ERROR_COUNTS, itemCount));
        }
    }


    private void onRetryClick(View v) {
        // Reloads with the current subject and list type.
        loadData();
    }
}
