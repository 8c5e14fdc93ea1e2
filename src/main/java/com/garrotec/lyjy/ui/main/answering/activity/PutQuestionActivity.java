/*
 * Lets the user write a question, pick one tag and attach images, then submits it. initData asks
 * the subject presenter for tags, and showSubjects fills the tag grid and preselects the first
 * tag. On submit, picked images are uploaded one at a time, and each upload result starts the next
 * upload. After the last one, the collected URLs are joined and sent with the text and three
 * subject ids. imagePaths backs the image grid and ends with an "add" sentinel tile while there is
 * room for more images.
 */
package com.garrotec.lyjy.ui.main.answering.activity;

import app.click.ClickUtils;

import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.ApiException;
import app.adapter2.ImagePickerAdapter;
import app.annotation.BindField;
import app.databinding.ActivityPutQuestionBinding;
import app.dialog.RealNameDialog;
import app.presenter.SubjectPresenter;
import app.presenter.UploadPresenter;
import app.ui.view.SubjectView;
import app.ui.view.UploadView;
import app.answering.view.AnsweringEmptyView;
import app.answering.view.QuestionListView;
import answering.presenter.SubmitPresenter;
import app.util.LogUtils;
import app.util.SpUtils;
import app.util.ImagePicker;
import app.util.ToastUtils;
import com.garrotec.lyjy.ui.base.BaseFileSelectActivity;
import com.garrotec.lyjy.ui.common.model.FileSelectBean;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.model.UploadFileBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.main.answering.model.CategoryListBean;
import com.garrotec.lyjy.ui.main.answering.model.QuestionListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PutQuestionActivity extends BaseFileSelectActivity<ActivityPutQuestionBinding> implements UploadView
        , QuestionListView, AnsweringEmptyView, SubjectView {

    @BindField
    public SubmitPresenter questionPresenter;
    @BindField
    public UploadPresenter uploadPresenter;
    @BindField
    public SubjectPresenter subjectPresenter;

    /**
     * Id of the chosen tag. It stays empty until tags load or one is tapped, and submit refuses to
     * run while it is empty.
     */
    public String subjectId = "";

    /**
     * Queue consumed from the front by showUploadResult. uploadedUrls grows in the same order, so
     * URL order follows image order.
     */
    public List<String> pendingUploadPaths;//待上传图片
    public List<String> uploadedUrls;  //已上传图片地址

    public List<String> imagePaths; //选中的图片
    public ImagePickerAdapter imageAdapter;

    public List<String> subjectNames;
    public List<Subject> subjects;

    public int maxLength = 300;

    /**
     * Index of the highlighted tag. It starts at 0 to match the first tag that showSubjects
     * preselects.
     */
    public int selectedPosition = 0;
    public BaseQuickAdapter<Subject, BaseViewHolder> tagAdapter;

    public RealNameDialog limitDialog;

    @Override
    public void initClick() {

        ClickUtils.setOnClick(vb.titleBar.getTv_right(), this::submit);

        vb.etQuestion.addTextChangedListener(new TextWatcher() {

            public CharSequence currentText;
            public int selectionStart;
            public int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                vb.tvLimit.setText(s.length() + "/300");

                /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
                selectionStart = vb.etQuestion.getSelectionStart();
                selectionEnd = vb.etQuestion.getSelectionEnd();

                // Over the limit, the character just before the cursor is deleted and the cursor
                // moves back one. Example: typing the 301st character at position 150 gives
                // selectionStart 151, so the range 150..151 is removed and the cursor is set to
                // 150.
                if (currentText.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    vb.etQuestion.setText(s);
                    vb.etQuestion.setSelection(tempSelection);

                }
            }
        });
    }

    @Override
    public void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // Tags are requested as children of the subject id stored in preferences.
        params.put("ParentId", SpUtils.getString("SP_SUBJECT_ID"));
        params.put("IncludeSubject", true);
        //加载问答标签
        subjectPresenter.loadSubjectList(params);
    }

    @Override
    public void initView() {
        subjects = new ArrayList<>();

        vb.rvTagGroup.setLayoutManager(new GridLayoutManager(mContext, 3));

        (tagAdapter = new BaseQuickAdapter<Subject, BaseViewHolder>(R.layout.item_tag) {

            @Override
            public void convert(BaseViewHolder helper, Subject item) {

                helper.setText(R.id.tvText, item.getName());

                // Only the row at selectedPosition gets the selected background and white text.
                // Every other row is reset explicitly because view holders are recycled.
                if (selectedPosition != helper.getAdapterPosition()) {
                    helper.setBackgroundRes(R.id.tvText, R.drawable.bg_tag_normal);
                    helper.setTextColor(R.id.tvText, getResources().getColor(R.color.color_555555));
                } else {
                    helper.setBackgroundRes(R.id.tvText, R.drawable.bg_tag_select);
                    helper.setTextColor(R.id.tvText, getResources().getColor(R.color.white));
                }
            }
        }).setSpanSizeLookup(this::getSpanSize);
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the old and new rows are redrawn, and the tapped tag's id becomes the one
            // submit sends.
            int oldSelectPosition = selectedPosition;
            selectedPosition = position;
            //需要局部刷新
            adapter.notifyItemChanged(oldSelectPosition);
            adapter.notifyItemChanged(selectedPosition);

            subjectId = tagAdapter.getItem(position).getId();

        });
        vb.rvTagGroup.setAdapter(tagAdapter);


        initImageGrid();
    }

    @Override
    public void initViewBinding() {
        vb = ActivityPutQuestionBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);

        dismissLoading();

        // Error code 5001 opens the real-name dialog, which is created on first need and reused
        // afterwards. Other codes are left to the base handler.
        if (e.getCode() == 5001) {
            if(limitDialog == null){
                limitDialog = new RealNameDialog(mContext);
            }
            limitDialog.show();
        }
    }

    private void submit(View view) {

        if (TextUtils.isEmpty(subjectId)) {
            ToastUtils.show(mContext, "请选择标签子");
            return;
        }

        if (TextUtils.isEmpty(vb.etQuestion.getText().toString())) {
            ToastUtils.show(mContext, "请填写问题内容");
            return;
        }

        showLoading();

        // A size above 1 means at least one real image besides the "add" sentinel. The sentinel is
        // filtered out of the queue, and only the first upload starts here.
        if (imagePaths.size() > 1) {
            //上传图片
            pendingUploadPaths = new ArrayList<>();
            uploadedUrls = new ArrayList<>();
            for (int i = 0; i < imagePaths.size(); i++) {
                if (!imagePaths.get(i).equals("add")) {
                    pendingUploadPaths.add(imagePaths.get(i));
                }
            }

            uploadImage(pendingUploadPaths.get(0));
        } else {
            publishQuestion();
        }

    }

    private void onImageClick(int position) {
        // The "add" tile opens the picker with the current selection. Any other tile previews the
        // images starting at that position.
        if (imagePaths.get(position).equals("add")) {
            ImagePicker.pick(mContext, selectedFiles);
        } else {
            ImagePicker.preview(mContext, selectedFiles, position);
        }
    }

    public void initImageGrid() {

        // The image grid is shown only when this stored flag is true. The grid starts with just
        // the "add" tile.
        boolean allowCustomerProfilePhoto = SpUtils.getBoolean("allowCustomerProfilePhoto");

        vb.rvImage.setVisibility(allowCustomerProfilePhoto ? View.VISIBLE : View.GONE);

        pendingUploadPaths = new ArrayList<>();
        imagePaths = new ArrayList<>();
        imagePaths.add("add");

        imageAdapter = new ImagePickerAdapter(mContext, imagePaths);
        imageAdapter.setOnItemClickListener(this::onImageClick);
        imageAdapter.setListener(this::removeImage);

        vb.rvImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        vb.rvImage.setAdapter(imageAdapter);
    }

    private void removeImage(int position) {
        // The same index is removed from the selected files, the grid paths and, when present, the
        // uploaded URLs, keeping the lists aligned.
        selectedFiles.remove(position);
        imagePaths.remove(position);
        if(uploadedUrls != null && uploadedUrls.size() > position) {
            uploadedUrls.remove(position);
        }

        // After a removal there is room again, so the "add" tile comes back if it was dropped at
        // three images.
        if (!imagePaths.contains("add")) {
            imagePaths.add("add");
        }
        imageAdapter.notifyDataSetChanged();

    }

    public void publishQuestion() {

        StringBuilder urlString = new StringBuilder();

        // URLs are joined with ";" and no trailing separator; for example, ["a", "b"] becomes
        // "a;b".
        if (uploadedUrls != null && uploadedUrls.size() > 0) {
            for (int i = 0; i < uploadedUrls.size(); i++) {
                urlString.append(uploadedUrls.get(i));

                if (i != uploadedUrls.size() - 1) {
                    urlString.append(";");
                }
            }
        }

        // Three subject ids are sent in a fixed order: the stored parent id, the stored subject
        // id, then the chosen tag.
        List<String> subjects = new ArrayList<>();
        subjects.add(SpUtils.getString("SP_SUBJECT_PARENT_ID"));
        subjects.add(SpUtils.getString("SP_SUBJECT_ID"));
        subjects.add(subjectId);

        questionPresenter.submitQuestion(subjects,
                vb.etQuestion.getText().toString(), urlString.toString());

    }

    /**
     * Tags sit in a 3-column grid, and longer names get wider cells. Names of up to 6 characters
     * take 1 column, 7 to 15 take 2, and longer ones take a full row; a 10-character name gets 2.
     */
    private int getSpanSize(GridLayoutManager gridLayoutManager, int position) {

        Subject subject = tagAdapter.getItem(position);

        if (subject.getName().length() <= 6) {
            return 1;
        } else if (subject.getName().length() <= 15) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void showQuestionsError(int code, String msg) {

    }

    @Override
    public void showQuestions(QuestionListBean questionList) {

    }

    @Override
    public void onUploadError(int code, String msg) {
        // An upload failure stops the chain: the loading state ends, the message is shown and
        // nothing is published.
        dismissLoading();
        showNetError(msg);
    }

    @Override
    public void showUploadResult(UploadFileBean uploadFileBean) {

        // Each finished upload records its URL and drops the head of the queue. The next upload
        // starts only here, so uploads go one at a time, and the last one triggers
        // publishQuestion.
        uploadedUrls.add(uploadFileBean.getUrl());

        pendingUploadPaths.remove(0);

        if (pendingUploadPaths.size() > 0) {
            uploadImage(pendingUploadPaths.get(0));
        } else {
            publishQuestion();
        }

    }

    public void uploadImage(String path) {
        // The logged size is in whole kilobytes by integer division; for example, 2500 bytes logs
        // as 2KB.
        LogUtils.logInfo("上传图片path>>" + path + ">>" + new File(path).length() / 1024 + "KB");
        uploadPresenter.uploadFile(path, 7);
    }

    @Override
    public void showSubjects(ArrayList<Subject> subjectsDto) {
        subjects.addAll(subjectsDto);

        if (subjects.size() > 0) {
            subjectId = subjects.get(0).getId();
        }

        subjectNames = new ArrayList<>();
        for (Subject subjectDto : subjectsDto) {
            subjectNames.add(subjectDto.getName());
        }

        tagAdapter.setNewData(subjectsDto);

        vb.rvTagGroup.setVerticalScrollBarEnabled(true);

        // The call is posted so the grid has been laid out and getHeight returns its measured
        // height.
        vb.rvTagGroup.post(() -> {
            adjustTagGridHeight(subjectsDto);
        });

    }

    private void adjustTagGridHeight(ArrayList subjectsDto) {

        int currentHeight = vb.rvTagGroup.getHeight();
        ViewGroup.LayoutParams layoutParam = vb.rvTagGroup.getLayoutParams();
        Point size = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(size);

        // The tag grid is capped at a quarter of the screen height when there are more than 9 tags
        // or it grew taller than that. On a 2000-pixel-high screen the cap is 500 pixels, and the
        // grid scrolls within it.
        if (subjectsDto.size() > 9 || currentHeight > (size.y / 4)) {
            layoutParam.height = size.y / 4;
            vb.rvTagGroup.setLayoutParams(layoutParam);
        }

    }

    @Override
    public void onSubjectError(int code, String msg) {

    }

    @Override
    public void onUserSubjectError(int code, String msg) {

    }

    @Override
    public void onFilesSelected(List<FileSelectBean> datas) {
        // The picker result replaces the whole list. The "add" tile is appended only while fewer
        // than three images are chosen, so three picks leave no add tile.
        imagePaths.clear();
        for (int i = 0; i < datas.size(); i++) {
            imagePaths.add(getFilePath(datas.get(i)));
        }

        if (imagePaths.size() < 3) {
            imagePaths.add("add");
        }

        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // Ends the loading state shown by submit, shows a success toast and closes the screen.
        dismissLoading();
        ToastUtils.show(this, "添加成功！");
        finish();
    }

    @Override
    public void showCategories(List<CategoryListBean> data) {

    }

    @Override
    public void showCategoryError(int code, String msg) {

    }

    @Override
    public void showUserSubject(UserSubject userSubject) {

    }
}
