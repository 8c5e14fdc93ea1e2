/*
 * Screen for redeeming an activation code. The button handler checks the typed code, asks the
 * presenter to redeem it and shows a loading indicator. The presenter's callbacks close that
 * indicator and show one shared tip dialog, set up either for success or for failure. The list
 * below the input is filled with four empty strings for the adapter to render.
 */
package app.ui.course;

import app.util.ToastUtils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;

import java.util.ArrayList;
import java.util.List;

import app.mineview.CdKeyView;

import app.databinding.ActivationBinding;

import app.presenter2.CdKeyPresenter;

import app.annotation.BaseFragment;
import app.annotation.BindField;

import app.adapter2.TextListAdapter;

import app.dialog.TipDialog;

import app.click.ClickUtils;

public class ActivationFragment extends BaseFragment<ActivationBinding> implements CdKeyView {
	public TextListAdapter adapter;
	@BindField public CdKeyPresenter presenter;
	public TipDialog dialog;
	public List<String> placeholders;

	@Override
	public void initData() {

	}

	@Override
	public void loadData() {

	}

	@Override
	public void initBinding() {
		binding = ActivationBinding.inflate(LayoutInflater.from(activity));
	}

	/**
	 * Reuses the single dialog made in initView, so this must run after initView; the title is
	 * hidden and the given error text becomes the message.
	 */
	public final void showFailDialog(String message) {
		dialog.setImageResource(R.mipmap.icon_wuxiao);
		dialog.setMessage(message);
		dialog.setMessageColor(activity.getResources().getColor(R.color.color_999999));
		dialog.setTitleVisibility(View.GONE);
		dialog.show();
	}

	public final void showSuccessDialog() {
		dialog.setImageResource(R.mipmap.icon_chenggong);
		dialog.setMessage("恭喜您激活成功");
		dialog.setMessageColor(activity.getResources().getColor(R.color.color_999999));
		dialog.setTitleVisibility(View.VISIBLE);
		dialog.show();
	}

	@Override
	public void onCdKeyFailed(int code, String errStr) {
		dismissLoading();
		showFailDialog(errStr);
	}

	@Override
	public void onCdKeyUsed() {
		dismissLoading();
		showSuccessDialog();
	}

	@Override
	public void initView() {
		// Four empty entries make the adapter show four rows.
		dialog = new TipDialog(activity);
		placeholders = new ArrayList<>();
		placeholders.add("");
		placeholders.add("");
		placeholders.add("");
		placeholders.add("");

		adapter = new TextListAdapter(getActivity(), placeholders);
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		binding.recyclerView.setAdapter(adapter);
	}

	@Override
	public void initParams() {
		ClickUtils.setOnClick(binding.activateButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = binding.codeInput.getText().toString();
				// An empty input stops here with a toast, so no request is sent and no loading
				// indicator appears.
				if (TextUtils.isEmpty(code)) {
					ToastUtils.show(activity, "激活码不能为空!");
					return;
				}
				presenter.redeemCdKey(code);
				showLoading();
			}
		});

	}
}
