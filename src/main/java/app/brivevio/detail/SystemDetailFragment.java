/*
 * Shows a course system's items in a list and sends each item event to the matching screen.
 * initView reads the serialized details from the arguments, converts them with CourseUtil and
 * hands the list to SystemListAdapter. Events for live or recorded items open their detail screens
 * directly. Question-bank items first ask the presenter for an exam path, and the result comes
 * back through showExamPath. Practice items only show a dialog.
 */
package app.brivevio.detail;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.SystemListAdapter;
import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.databinding.SystemBinding;
import app.dialog.DialogHelper;
import app.event.EventMessage;
import app.presenter.ExamPathPresenter;
import app.ui.view.ExamPathView;
import app.util.CourseUtil;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.model.ExamPathBean;
import com.garrotec.lyjy.ui.common.model.SystemBean;
import com.garrotec.lyjy.ui.common.model.SystemDetailsBean;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamChooseModeActivity;

import java.util.List;

public class SystemDetailFragment extends BaseFragment<SystemBinding> implements ExamPathView {

    public List<SystemBean> systemBeans;
    public SystemListAdapter systemAdapter;
    public SystemDetailsBean systemDetails;
    public String pageTitle;


    @BindField
    public ExamPathPresenter presenter;
    /**
     * Id of the most recent question-bank item requested. showExamPath reads it back and passes it
     * on.
     */
    public String resourceId;


    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        // The arguments must hold a SystemDetailsBean under "bean". If no arguments are set,
        // getArguments returns null and this line throws.
        systemDetails = (SystemDetailsBean) getArguments().getSerializable("bean");
        // A vertical divider drawn with the app's line drawable in place of the platform default.
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.recycler_item_line_5));
        systemBeans = CourseUtil.toSystemBeans(systemDetails);
        systemAdapter = new SystemListAdapter(getActivity(), systemBeans);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.addItemDecoration(divider);
        binding.recyclerView.setAdapter(systemAdapter);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initBinding() {
        binding = SystemBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        switch (msg.type) {
            case SYSTEM_LIVE_IN_DETAILS:
                // String.valueOf turns null data into the text "null" instead of throwing. The
                // type extra is always "0" on this path.
                startActivity(new Intent(activity, LiveDetailsActivity.class)
                        .putExtra("AdminBaseResourceId", String.valueOf(msg.data))
                        .putExtra("type", "0"));
                break;

            case SYSTEM_RECORD_IN_DETAILS:
                startActivity(new Intent(activity, VideoDetailsActivity.class)
                        .putExtra("AdminBaseResourceId", String.valueOf(msg.data)));
                break;

            case SYSTEM_QUESTION_IN_DETAILS:
                // resourceId is stored before the request because showExamPath runs later and
                // passes it on as PARAM_ID3.
                resourceId = msg.data.toString();
                presenter.loadExamPath(resourceId);
                break;
            case SYSTEM_PRACTICE_IN_DETAILS:
                // The confirm handler is onConfirmClick, which does nothing, so the dialog only
                // informs the user.
                DialogHelper.showDialog(
                        activity,
                        "提示",
                        "请在PC端进行实训学习",
                        SystemDetailFragment::onConfirmClick
                );
                break;

        }
    }

    /**
     * Empty handler used as the confirm action of the practice dialog.
     */
    public static void onConfirmClick(View v) {
    }

    @Override
    public void showExamPath(ExamPathBean examPathBean) {
        Intent intent;
        // This paper type is practised chapter by chapter
        if (examPathBean.getPaperTypeId().equalsIgnoreCase("c1c75b6a-3a5b-e35b-a30b-39f814887aad")) {

            intent = new Intent(activity, QBChapterActivity.class);
            intent.putExtra("PARAM_CONTENT", examPathBean.getCategoryId());
        } else {
            intent = new Intent(activity, QBExamChooseModeActivity.class);

            intent.putExtra("PARAM_ID", examPathBean.getCategoryId());
            intent.putExtra("PARAM_ID3", resourceId);
            intent.putExtra("PARAM_ID2", examPathBean.getExamId());
            intent.putExtra("PARAM_TITLE", pageTitle);
        }
        startActivity(intent);
    }

    @Override
    public void onExamPathError(int code, String msg) {

    }
}
