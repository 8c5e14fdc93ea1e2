/*
 * RecyclerView holder that keeps a row's ViewBinding in a public field so adapters can reach the
 * row's views through it.
 */
package app.annotation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * 通用 ViewHolder，持有 item 的绑定对象
 *
 */
public class BindingViewHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder{

    /**
     * item vb
     */
    public VB binding;
    /**
     * This constructor leaves binding null, so callers using it must not read binding.
     */
    public BindingViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Stores the binding alongside the row view passed to the superclass.
     */
    public BindingViewHolder(VB binding,View itemView) {
        super(itemView);
        this.binding = binding;
    }

}
