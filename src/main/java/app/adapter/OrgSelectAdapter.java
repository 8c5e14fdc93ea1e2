/*
 * Lists organisations by name and tracks a single selected position. A tap stores that position,
 * recolours the rows through selectedPosition, and reports the position to an optional
 * OrgSelectListener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.OrgSelectItemBinding;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.UserBean;

import java.util.List;

public class OrgSelectAdapter extends BindingRecyclerAdapter<OrgSelectItemBinding, UserBean> {
    public Context context;
    public OrgSelectListener listener;
    /**
     * -1 means nothing is selected: no row position matches, so every row starts grey.
     */
    public int selectedPosition = -1;

    public interface OrgSelectListener {
        void onSelected(int position);
    }

    public OrgSelectAdapter(Activity activity, List<UserBean> list) {
        super(activity, list);
        this.context = activity;
    }

    /**
     * Highlights the clicked row at once and notifies the listener if one is set. The rows are
     * bound again, so the row chosen before takes its colour from selectedPosition.
     */
    private void selectItem(int position, OrgSelectItemBinding binding, View view) {
        this.selectedPosition = position;
        notifyDataSetChanged();
        binding.orgNameView.setTextColor(context.getResources().getColor(R.color.color_0E89FC));
        if (this.listener != null) {
            this.listener.onSelected(position);
        }
    }

    @Override
    public void createItemView() {
        this.vb = OrgSelectItemBinding.inflate(LayoutInflater.from(this.context));
    }

    @Override
    public void convert(OrgSelectItemBinding binding, UserBean userBean, int position) {
        binding.orgNameView.setText(userBean.getOrgName());
        // The lambda captures the position at bind time. Any rebind after a data change installs a
        // new lambda with the updated position.
        binding.orgNameView.setOnClickListener(view -> {
            selectItem(position, binding, view);
        });
        // Both colours are set on every bind, so a reused row never keeps the highlight from an
        // earlier item.
        if (position == this.selectedPosition) {
            binding.orgNameView.setTextColor(this.context.getResources().getColor(R.color.color_0E89FC));
        } else {
            binding.orgNameView.setTextColor(this.context.getResources().getColor(R.color.color_666666));
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns reporting off, because selectItem checks
     * for null.
     */
    public void setOnSelectListener(OrgSelectListener orgSelectListener) {
        this.listener = orgSelectListener;
    }
}
