/*
 * Binds coupon rows: convert turns each MyCouponBean into a validity range, a status label with
 * matching backgrounds, an amount or discount figure and a threshold line. createItemView puts the
 * inflated row binding into the inherited vb field, and convert fills the binding it is given for
 * one item.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.main.mine.model.MyCouponBean;

import java.util.List;

import app.annotation.BindingRecyclerAdapter;
import app.databinding.CouponItemBinding;

public class CouponAdapter extends BindingRecyclerAdapter<CouponItemBinding, MyCouponBean> {

    public CouponAdapter(Context mContext, List<MyCouponBean> mList) {
        super(mContext, mList);
    }

    @Override
    public void createItemView() {
        vb = CouponItemBinding.inflate(LayoutInflater.from(mContext));
    }

    @Override
    public void convert(CouponItemBinding itemBinding, MyCouponBean bean, int position) {
        itemBinding.tvDetail.setText(bean.getDetail());

        // Keeps only the text before the first "T", so a timestamp in "dateTtime" form shows just
        // its date part; a string with no "T" is shown whole.
        String stime = bean.getBeginTime().split("T")[0];
        String etime = bean.getEndTime().split("T")[0];

        itemBinding.tvValidity.setText(stime + "-" + etime);

        // Expiry is tested before use, so a coupon that is both expired and used shows "已过期"
        // (expired). The two inactive states share the grey artwork and differ only in their
        // label.
        if (bean.isExpire()) {
            //已过期
            itemBinding.tvStatus.setText("已过期");
            itemBinding.layoutAmount.setBackground(getContext().getDrawable(R.mipmap.icon_coupon_overdue));
            itemBinding.tvStatus.setBackground(getContext().getDrawable(R.drawable.bg_receive_ash));

        } else if (bean.isUsed()) {
            //已使用
            itemBinding.tvStatus.setText("已使用");
            itemBinding.layoutAmount.setBackground(getContext().getDrawable(R.mipmap.icon_coupon_overdue));
            itemBinding.tvStatus.setBackground(getContext().getDrawable(R.drawable.bg_receive_ash));

        } else {
            //去使用
            itemBinding.tvStatus.setText("使用");
            itemBinding.layoutAmount.setBackground(getContext().getDrawable(R.mipmap.icon_coupon));
            itemBinding.tvStatus.setBackground(getContext().getDrawable(R.drawable.bg_receive));
        }

        // Type 0 shows a rounded cash amount with the cash tag. Any other type hides the tag and
        // shows the discount times ten: 0.85 gives 8.5, which Math.round turns into 9, shown as
        // "9折".
        if (bean.getCouponType() == 0) {
            itemBinding.tvAmount.setText(Math.round(bean.getAmount()) + "元");
            itemBinding.tvCashTag.setVisibility(View.VISIBLE);
        } else {
            itemBinding.tvCashTag.setVisibility(View.GONE);
            itemBinding.tvAmount.setText(Math.round(bean.getDiscount() * 10.0) + "折");
        }

        // Only an exact 0.0 reads as "no minimum"; any other value is rounded, so 99.6 becomes
        // "满100元可用".
        if (bean.getThreshold() == 0.0) {
            itemBinding.tvThreshold.setText("无门槛");
        } else {
            itemBinding.tvThreshold.setText("满" + Math.round(bean.getThreshold()) + "元可用");
        }
    }
}
