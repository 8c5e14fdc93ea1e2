/*
 * Shows the daily practice papers of one category, picked by date. initView builds two
 * seven-column grids from DateUtils.getWeekDays, one of labels and one of selectable days, and
 * starts with the last day as the date. initData fetches the category's papers once through
 * ExamApi. filterPracticesByDate rebuilds practiceList from the fetched papers whose enable date
 * begins with the chosen date, so tapping a day refilters locally without another request. The
 * retry button on the empty view repeats the fetch.
 */
package com.garrotec.lyjy.ui.main.qb;

import app.click.ClickUtils;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.qb.adapter.QBExamAdapter;
import app.qb.adapter.SelectedOptionAdapter;
import app.qb.adapter.OptionTextAdapter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.main.qb.model.QBDayLxBean;

import java.util.ArrayList;
import java.util.List;

import app.http.ResultObserver;

import databinding.ActivityQbDayLxBinding;

import app.util.StatusBarUtils;
import util.DateUtils;

import app.api.ExamApi;

public class QBDayLxActivity extends BaseActivity<ActivityQbDayLxBinding> {

    public String categoryId;
    /**
     * This is null until the first successful fetch, and filterPracticesByDate shows the empty
     * view while it is null.
     */
    public QBDayLxBean dayLxBean;
    /**
     * Holds the date of the last tapped day. It is matched as a prefix of each paper's enable-from
     * date.
     */
    public String selectedDate = "";
    public QBExamAdapter dayAdapter;
    public List<QBBean> practiceList;

    @Override
    public void initViewBinding() {
        vb = ActivityQbDayLxBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        StatusBarUtils.setLightMode(this, false);
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setPaddingTop(mContext, vb.statusBarView);

        categoryId = getIntent().getStringExtra("PARAM_CONTENT");

        // 初始化周和日期
        List<DateUtils.DayItem> weekDays = DateUtils.getWeekDays();
        // Each adapter gets its own ArrayList copy, but the copies hold the same DayItem objects
        // as weekDays. Selected flags set through weekDays are therefore seen by dateAdapter.
        OptionTextAdapter weekAdapter = new OptionTextAdapter(mContext, new ArrayList<>(weekDays));
        vb.rvWeek.setLayoutManager(new GridLayoutManager(mContext, 7));
        vb.rvWeek.setAdapter(weekAdapter);

        SelectedOptionAdapter dateAdapter = new SelectedOptionAdapter(mContext, new ArrayList<>(weekDays));
        vb.rvDate.setLayoutManager(new GridLayoutManager(mContext, 7));
        vb.rvDate.setAdapter(dateAdapter);

        dateAdapter.setOnItemClickListener(position -> onDateSelected(weekDays, dateAdapter, position));

        // getWeekDays must return at least one day, otherwise this index is -1 and the call
        // throws.
        selectedDate = weekDays.get(weekDays.size() - 1).date;
    }

    private void onDateSelected(List<DateUtils.DayItem> list, SelectedOptionAdapter adapter, int position) {
        // 设置选择
        for (int i = 0; i < list.size(); i++) {
            // Clearing every flag first leaves only the tapped day selected.
            list.get(i).selected = false;
        }
        list.get(position).selected = true;
        // The assignment inside the next call both stores the tapped date for later fetches and
        // passes it to the filter. Before the first fetch succeeds, the filter only shows the
        // empty view.
        adapter.notifyDataSetChanged();

        // 根据选择的日期，展示练习题
        filterPracticesByDate(selectedDate = list.get(position).date);
    }

    @Override
    public void initRecyclerView() {
        practiceList = new ArrayList<>();
        // The adapter is built on practiceList, which filterPracticesByDate refills in place.
        dayAdapter = new QBExamAdapter(mContext, practiceList, categoryId);
        vb.rvPractice.setLayoutManager(new LinearLayoutManager(mContext));
        vb.rvPractice.setAdapter(dayAdapter);
    }

    @Override
    public void initData() {
        // The second argument is the same paper type string that the tab screens pass for their
        // fourth tab. The observer is registered with disposables.
        ExamApi.getInstance().getDayChapters(categoryId, "683B3F45-67E2-590F-CB76-39F81488C763").subscribe(new ResultObserver<HttpResult<QBDayLxBean>>(disposables) {

            @Override
            public void showError(int code, String msg) {
                // A failure leaves dayLxBean and the list as they were and only shows the message.
                QBDayLxActivity.this.showNetError(msg);
            }

            @Override
            public void onSuccess(HttpResult<QBDayLxBean> result) {
                dayLxBean = result.result;
                // This uses selectedDate, which follows day taps, so a retry shows the tapped day
                // again.
                filterPracticesByDate(selectedDate);
            }
        });
    }

    public void filterPracticesByDate(String date) {
        // No data, a missing list and an empty list all show the empty view and return early.
        // practiceList and the adapter are left untouched.
        if (dayLxBean == null || dayLxBean.getExamSetPaperCategoryDto() == null || dayLxBean.getExamSetPaperCategoryDto().size() == 0) {
            vb.emptyView.setVisibility(View.VISIBLE);
            return;
        }

        practiceList.clear();
        for (int i = 0; i < dayLxBean.getExamSetPaperCategoryDto().size(); i++) {
            QBDayLxBean.ExamSetPaperCategoryDtoBean paper = dayLxBean.getExamSetPaperCategoryDto().get(i);
            // This is a prefix match: a paper matches when its enable-from string begins with the
            // selected date, so any time part after the date is ignored.
            if (paper.getEnableFromDate().startsWith(date)) {
                // Each match becomes a new QBBean that carries the child exam id, this screen's
                // categoryId as the subject id, and a name wrapped around the paper name.
                QBBean bean = new QBBean();
                bean.setChildExamId(paper.getChildExamId());
                bean.setSubjectId(categoryId);
                bean.setName("今日练习(" + paper.getName() + ")");
                practiceList.add(bean);
            }
        }

        dayAdapter.notifyDataSetChanged();
        // The empty view reflects only this date, so data for other days does not keep it hidden.
        if (practiceList.size() > 0) {
            vb.emptyView.setVisibility(View.GONE);
        } else {
            vb.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.emptyView.getRetry(), this::onRetryClick);
    }

    private void onRetryClick(View v) {
        initData();
    }
}
