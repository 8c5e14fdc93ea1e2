/*
 * A bottom sheet for choosing the items of a combo. It shows the combo name and price and hands
 * the item list to skuView. Each time skuView reports a new selection through sumSkuPrice, the
 * payable price is worked out again. updatePrice rounds the sum, subtracts the discount of the
 * tier the selection count reaches, and stores the result in realPrice. The confirm button passes
 * realPrice and the selected items to the listener, then closes the dialog. setData must run
 * before any selection so that the discount tiers are in place.
 */
package app.dialog;

import app.click.ClickUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.combo.model.ComboDetailBean;
import com.garrotec.lyjy.ui.combo.model.SkuBean;

import java.util.List;

import androidx.annotation.NonNull;

import app.databinding.ComboSkuDialogBinding;
import app.util.AppUtils;
import app.util.LogUtils;
import app.util.PriceUtils;
import app.util.ToastUtils;
import app.util.UserSession;

public class ComboSkuDialog extends Dialog {

    public Context context;
    public ComboSkuDialogBinding binding;
    public OnSkuSelectedListener listener;
    /**
     * Last computed payable price. It stays 0 until skuView reports a selection, and confirm sends
     * whatever value it holds at that moment.
     */
    public double realPrice = 0;
    public List<ComboDetailBean.OrgMultiGroupPriceConfigDTO.DiscountsDTO> discounts;

    public ComboSkuDialog(@NonNull Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public ComboSkuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        binding = ComboSkuDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The root spans the full screen width, so with bottom gravity the dialog sits as a sheet
        // along the bottom edge of the screen.
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        ClickUtils.setOnClick(binding.confirmButton, this::onConfirmClick);
        // The extra tip is shown only to special accounts or channels; otherwise its visibility is
        // left as the layout sets it.
        if (UserSession.isSpecialAccount() || UserSession.isSpecialChannel()) {
            binding.tipView.setVisibility(View.VISIBLE);
        }
    }

    private void onConfirmClick(View v) {
        // A null or empty selection blocks confirm with a toast and keeps the dialog open.
        if (binding.skuView.getSkuBeanList() == null || binding.skuView.getSkuBeanList().size() == 0) {
            ToastUtils.show(context, "请选择科目");
            return;
        }
        if (listener != null) {
            listener.onSelected(binding.skuView.getSkuBeanList(), realPrice);
        }
        dismiss();
    }

    public void setData(String name, double price, List<SkuBean> skuBeans, List<ComboDetailBean.OrgMultiGroupPriceConfigDTO.DiscountsDTO> discounts) {
        binding.nameText.setText(name);
        binding.priceText.setText("￥ " + price);
        // With no items, the discount tiers are not stored and skuView gets no data, so the shown
        // price stays at the value passed in.
        if (skuBeans != null && skuBeans.size() > 0) {
            this.discounts = discounts;
            binding.skuView.setSkuData(skuBeans, this::sumSkuPrice);
        }
    }

    public void setListener(OnSkuSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Callback from skuView with the current selection. Each element is cast to SkuBean. For
     * example, items priced 200 and 400 give 600 before any discount.
     */
    private void sumSkuPrice(List list) {
        double price = 0;
        for (int i = 0; i < list.size(); i++) {
            SkuBean skuBean = (SkuBean) list.get(i);
            price = price + skuBean.getCPrice();
        }
        updatePrice(price);
    }

    public void updatePrice(double price) {
        realPrice = PriceUtils.round(price);
        LogUtils.logInfo("realPrice>>" + realPrice);
        binding.discountText.setText("");
        // The tier check counts skuView's own selection list, not the list that the caller summed.
        int size = binding.skuView.getSkuBeanList().size();
        if (size == 0) {
            binding.priceText.setText("￥ " + realPrice);
            return;
        }
        double discountNum = 0;
        if (discounts != null && discounts.size() > 0) {
            // the last tier whose count is reached by the selection applies
            for (int i = 0; i < discounts.size(); i++) {
                // Tiers are checked in list order, so with counts sorted ascending the highest
                // tier reached applies. If no tier is reached, discountNum stays 0 and no discount
                // text is shown.
                if (size >= discounts.get(i).getCount()) {
                    discountNum = discounts.get(i).getAmount();
                }
            }
        }
        LogUtils.logInfo("discountPrice>>" + discountNum);
        // Worked case: with tiers {count 2 → 50, count 3 → 100} and three items summing 600, both
        // tiers are reached. The later tier wins, so realPrice becomes 500 and the discount text
        // shows 100.0.
        if (discountNum > 0) {
            realPrice = realPrice - discountNum;
            LogUtils.logInfo("realPrice>>" + realPrice);
            binding.priceText.setText("￥ " + realPrice);
            binding.discountText.setText("已优惠￥" + discountNum);
        } else {
            binding.priceText.setText("￥ " + realPrice);
        }
    }

    public interface OnSkuSelectedListener {
        void onSelected(List<SkuBean> skuList, double realPrice);
    }

}
