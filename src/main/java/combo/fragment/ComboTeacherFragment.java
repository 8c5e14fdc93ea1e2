/*
 * Lists the combo's public teachers. initView creates an empty list bound to TeacherAdapter, and
 * loadData copies the teachers from the host ComboDetailActivity's comboDetail into that list.
 */
package combo.fragment;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BaseFragment;
import app.course.TeacherAdapter;
import app.databinding.RecyclerListBinding;

import com.garrotec.lyjy.ui.combo.ComboDetailActivity;
import com.garrotec.lyjy.ui.combo.model.TeacherBean;

import java.util.ArrayList;
import java.util.List;

public class ComboTeacherFragment extends BaseFragment<RecyclerListBinding> {

    public TeacherAdapter teacherAdapter;
    public List<TeacherBean> teachers;

    public static ComboTeacherFragment newInstance() {
        return new ComboTeacherFragment();
    }

    public ComboTeacherFragment() {
    }

    @Override
    public void loadData() {
        // A null teacher list leaves the list empty.
        if (((ComboDetailActivity) activity).comboDetail.getPublicTeacherDtos() != null) {

            // The teachers are appended to the list the adapter already holds. They appear once
            // notifyDataSetChanged runs.
            teachers.addAll(((ComboDetailActivity) activity).comboDetail.getPublicTeacherDtos());
            teacherAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        teachers = new ArrayList<>();
        teacherAdapter = new TeacherAdapter(activity, teachers);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(teacherAdapter);

    }

    @Override
    public void initData() {
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initBinding() {
        binding = RecyclerListBinding.inflate(LayoutInflater.from(activity));
    }
}
