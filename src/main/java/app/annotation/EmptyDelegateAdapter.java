/*
 * Shows one fixed row from a layout resource as a linear vlayout section backed by a single
 * placeholder item.
 */
package app.annotation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.garrotec.lyjy.ui.common.model.EmptyBean;

import java.util.ArrayList;

public abstract class EmptyDelegateAdapter extends BaseDelegateAdapter<EmptyBean> {

    public Context context;

    public EmptyDelegateAdapter(Context context) {
        // The context must be an Activity, because it is cast before the super call.
        super((Activity) context, new LinearLayoutHelper());
        this.context = context;
        ArrayList<EmptyBean> list = new ArrayList<>();
        list.add(new EmptyBean());
        // One placeholder makes getItemCount return 1, so exactly one row of getLayoutId is
        // inflated and bound.
        replaceData(list);
    }

    public abstract int getLayoutId();

    @Override
    public void bindItem(QuickViewHolder holder, EmptyBean emptyBean, int position) {
        // The placeholder carries nothing, so only the holder and position are passed on.
        bindEmptyView(holder, position);
    }

    public abstract void bindEmptyView(QuickViewHolder holder, int position);


    @Override
    public View inflateItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(getLayoutId(), parent, false);
    }
}
