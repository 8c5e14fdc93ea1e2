/*
 * Shows the institutions in a list that allows one choice. The list is fetched when showDialog is
 * called and is filled into a list shared with the adapter. Confirming checks that a row is
 * chosen, closes the dialog and passes that institution's code to the listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.OrgSelectAdapter;
import app.api.AccountApi;
import app.click.ClickUtils;
import app.databinding.DialogTenantSelectBinding;
import app.http.DisposableSet;
import app.http.ResultObserver;
import app.util.ToastUtils;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the institutions to register in; confirming hands the chosen one's code on.
 */
public class TenantSelectDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(String tenantCode);
    }

    private final DialogTenantSelectBinding binding;
    /**
     * This same list object is given to the adapter, so it is cleared and refilled in place and
     * never replaced.
     */
    private final List<UserBean> tenants = new ArrayList<>();
    private final OrgSelectAdapter adapter;
    /**
     * Holds the request subscription through the observer, which is given this set.
     */
    private final DisposableSet disposables = new DisposableSet();
    private OnConfirmListener onConfirmListener;

    public TenantSelectDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        binding = DialogTenantSelectBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // The context is cast to Activity, so the dialog has to be created from an activity.
        adapter = new OrgSelectAdapter((Activity) context, tenants);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerView.setAdapter(adapter);
        ClickUtils.setOnClick(binding.btnConfirm, view -> onConfirmClick());
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    /**
     * Shows the dialog and loads the institutions into it.
     */
    public void showDialog() {
        // The dialog is shown first, so the user sees an empty list until the response comes in.
        show();
        AccountApi.getInstance().getTenantList()
                .subscribe(new ResultObserver<HttpResult<List<UserBean>>>(disposables) {
                    @Override
                    public void onSuccess(HttpResult<List<UserBean>> response) {
                        // Clearing before adding means that showing the dialog again replaces the
                        // rows instead of doubling them.
                        tenants.clear();
                        // A null result leaves the list empty and still refreshes it.
                        if (response.result != null) {
                            tenants.addAll(response.result);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void showError(int code, String msg) {
                        ToastUtils.show(getContext(), msg);
                    }
                });
    }

    private void onConfirmClick() {
        // A negative position means no row has been chosen yet.
        if (adapter.selectedPosition < 0) {
            ToastUtils.show(getContext(), "请选择机构");
            return;
        }
        // The dialog closes before the listener runs, so the listener is free to open another
        // screen or dialog.
        dismiss();
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm(tenants.get(adapter.selectedPosition).getCode());
        }
    }
}
