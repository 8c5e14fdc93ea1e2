/*
 * A frame that inflates a layout holding a RecyclerView and fills it, through setModules, with a
 * three-column grid of InkBean modules. Tapping a module sends a signed-out user to login;
 * otherwise the module's title chooses the question-bank screen to open. The chapter, mock and
 * past-paper screens get one id in PARAM_CONTENT: the category id, or the subject id when the
 * category id is empty. The favourites, wrong-question and record screens get both ids, as
 * PARAM_ID and PARAM_ID2. The context field is set only in setModules, before any click can reach
 * openModule.
 */
package com.garrotec.lyjy.ui.main.qb.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.InkBean;
import com.garrotec.lyjy.ui.main.qb.QBChapterActivity;
import com.garrotec.lyjy.ui.main.qb.QBCollectActivity;
import com.garrotec.lyjy.ui.main.qb.QBErrorBookActivity;
import com.garrotec.lyjy.ui.main.qb.QBMockActivity;
import com.garrotec.lyjy.ui.main.qb.QBRecordActivity;

import java.util.List;

import app.adapter.ModuleAdapter;

import app.util.LoginNavigator;
import app.util.AppUtils;
import app.util.UserSession;

public class QbModuleView extends FrameLayout {
    public Context context;
    public RecyclerView recyclerView;

    /**
     * Each constructor inflates the same layout into this frame and finds the list; they differ
     * only in the super call.
     */
    public QbModuleView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_qb_module, this, true);
        recyclerView = findViewById(R.id.recyclerView);
    }

    public QbModuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_qb_module, this, true);
        recyclerView = findViewById(R.id.recyclerView);
    }

    public QbModuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_qb_module, this, true);
        recyclerView = findViewById(R.id.recyclerView);
    }

    public void setModules(String subjectId, String categoryId, List<InkBean> list) {
        // A null list leaves the grid as it was, while an empty list gives an empty grid.
        if (list == null) return;
        context = getContext();
        ModuleAdapter adapter = new ModuleAdapter(context, list);
        adapter.setSpacing(AppUtils.dp2px(context, 20.0F));
        // GridLayoutManager is a LinearLayoutManager, so it fits this variable; 3 is the column
        // count.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The listener captures this list and both ids; showing other ids needs another setModules
        // call.
        adapter.setOnItemClickListener(position -> openModule(list, categoryId, subjectId, position));
    }

    private void openModule(List<InkBean> list, String categoryId, String subjectId, int position) {
        // A null or empty token counts as signed out.
        if (TextUtils.isEmpty(UserSession.getToken())) {
            LoginNavigator.startLoginActivity(context);
            return;
        }
        // A title matching no case does nothing; a null title would throw, as a string switch does
        // on null.
        switch (list.get(position).getTitle()) {
            case "章节练习" -> {
                Intent intent = new Intent(context, QBChapterActivity.class);
                // An empty categoryId falls back to subjectId, e.g. categoryId "" and subjectId
                // "7" send "7".
                intent.putExtra("PARAM_CONTENT", TextUtils.isEmpty(categoryId) ? subjectId : categoryId);
                context.startActivity(intent);
            }
            case "模拟试题" -> {
                Intent intent = new Intent(context, QBMockActivity.class);
                intent.putExtra("PARAM_CONTENT", TextUtils.isEmpty(categoryId) ? subjectId : categoryId);
                // QBMockActivity serves two entries, told apart by PARAM_TYPE: 1 here and 2 for
                // the past-paper entry.
                intent.putExtra("PARAM_TYPE", 1);
                context.startActivity(intent);
            }
            case "历年真题" -> {
                Intent intent = new Intent(context, QBMockActivity.class);
                intent.putExtra("PARAM_CONTENT", TextUtils.isEmpty(categoryId) ? subjectId : categoryId);
                intent.putExtra("PARAM_TYPE", 2);
                context.startActivity(intent);
            }
            case "我的收藏" -> {
                Intent intent = new Intent(context, QBCollectActivity.class);
                intent.putExtra("PARAM_ID", subjectId);
                intent.putExtra("PARAM_ID2", categoryId);
                context.startActivity(intent);
            }
            case "错题本" -> {
                Intent intent = new Intent(context, QBErrorBookActivity.class);
                intent.putExtra("PARAM_ID", subjectId);
                intent.putExtra("PARAM_ID2", categoryId);
                context.startActivity(intent);
            }
            case "做题记录" -> {
                Intent intent = new Intent(context, QBRecordActivity.class);
                intent.putExtra("PARAM_ID", subjectId);
                intent.putExtra("PARAM_ID2", categoryId);
                context.startActivity(intent);
            }
        }
    }
}
