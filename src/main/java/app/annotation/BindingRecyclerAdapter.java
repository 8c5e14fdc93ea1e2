/*
 * Drives a RecyclerView from a list, using one view-binding type for every row. Subclasses create
 * a binding in createItemView and store it in vb, which onCreateViewHolder wraps in a holder;
 * convert then fills that binding for each position. Each bind also installs click and long-click
 * handlers that report the position to the optional listeners.
 */
package app.annotation;

import app.click.ClickUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

public abstract class BindingRecyclerAdapter<VB extends ViewBinding, T> extends RecyclerView.Adapter<BindingViewHolder> {

    //item点击事件
    public OnItemClickListener onItemClickListener;

    //item长点击事件
    public OnItemLongClickListener onItemLongClickListener;

    /**
     * May be null, in which case getItemCount reports zero.
     */
    private List<T> listData;

    public Context mContext;

    public VB vb;

    /**
     * Swaps the list without any notify call, unlike setNewData.
     */
    public void setListData(List<T> listData) {
        this.listData = listData;
    }

    public List<T> getListData() {
        // A null list yields a fresh empty list on each call, so items added to it never reach the
        // adapter.
        if (listData == null) {
            return new ArrayList<>();
        }
        return listData;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 开始创建 itemView 的界面
     */
    public abstract void createItemView();

    public BindingRecyclerAdapter(Context mContext, List<T> listData) {
        this.mContext = mContext;
        this.listData = listData;
    }

    @Override
    public int getItemCount() {
        return listData != null ? listData.size() : 0;
    }

    public abstract void convert(VB binding, T item, int position);

    /**
     * 新加 item 支持 wrap Centent
     *
     * @param view item的主view
     */
    public void reLayoutItemWrap(View view) {
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * item的点击事件
     *
     * @param onItemClickListener onItemClickListener
     */
    public void setOnItemClickListener(BindingRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * item的长点击事件
     *
     * @param onItemLongClickListener onItemLongClickListener
     */
    public void setOnItemLongClickListener(BindingRecyclerAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setNewData(List<T> data) {
        this.listData = data;
        notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        //添加点击事件
        ClickUtils.setOnClick(holder.binding.getRoot(), view -> {
            // The position is captured at bind time, so a row moved without a rebind reports its
            // old position.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        //长按点击事件
        ClickUtils.setOnLongClick(holder.binding.getRoot(), view -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(position);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });

        // The cast is unchecked; the holder's binding is assumed to be the VB type made in
        // createItemView.
        convert((VB) holder.binding, listData.get(position), position);
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        createItemView();
        // Rows fill the parent's width and wrap their height; reLayoutItemWrap can switch a row to
        // wrap both.
        vb.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BindingViewHolder<>(vb, vb.getRoot());
    }

}
