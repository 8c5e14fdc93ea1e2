/*
 * A centered list of open group purchases for one package. setData fills the RecyclerView through
 * GroupPurchaseAdapter and creates a single GroupDetailDialog. Every item click refills that
 * detail dialog with the tapped entry and shows it, carrying the package id and name through to
 * the payment step. The dialog is not cancelable and closes only through its close button.
 */
package app.dialog;

import app.click.ClickUtils;
import androidx.recyclerview.widget.DividerItemDecoration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.annotation.NonNull;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.home.model.AcitivtyBean;
import com.xuexiang.xutil.XUtil;

import java.util.List;

import app.adapter.GroupPurchaseAdapter;
import app.databinding.GroupPurchaseDialogBinding;
import app.util.AppUtils;

public class GroupPurchaseDialog extends Dialog {

    public Context context;
    public GroupPurchaseDialogBinding binding;
    public GroupPurchaseAdapter adapter;
    /**
     * Created in setData and reused for every item click, so showDetail depends on setData having
     * run first.
     */
    public GroupDetailDialog detailDialog;

    public GroupPurchaseDialog(@NonNull Context context) {
        this(context, R.style.AlertDialogStyle);
        this.context = context;
    }

    public GroupPurchaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        binding = GroupPurchaseDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The width is 75% of the screen, e.g. 810 px on a 1080 px screen; the height wraps the
        // content.
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams((int) (AppUtils.getScreenWidth(context) * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ClickUtils.setOnClick(binding.closeButton, this::onCloseClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Needs an Activity context, because the adapter receives it cast to Activity. The click
     * listener captures list, packageId and name, so clicks use the data from this call.
     */
    public void setData(List<AcitivtyBean.Group.ActivityDetial.GroupPurchaseDetail> list, String packageId, String name) {
        detailDialog = new GroupDetailDialog(context);
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // The divider between rows is loaded through XUtil's resources rather than through the
        // dialog's context.
        divider.setDrawable(XUtil.getResources().getDrawable(R.drawable.recycler_item_line_10));
        adapter = new GroupPurchaseAdapter((Activity) context, list);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.addItemDecoration(divider);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> showDetail(list, packageId, name, position));
    }

    /**
     * position indexes the same list that was handed to the adapter. The list must therefore keep
     * its entries in step with the adapter until the click happens.
     */
    private void showDetail(List<AcitivtyBean.Group.ActivityDetial.GroupPurchaseDetail> list, String packageId, String name, int position) {
        detailDialog.setData(list.get(position), packageId, name);
        detailDialog.show();
    }

}
