package app.annotation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import c.o0_2;

import o2.b_2;

/**
 * 通用 ViewHolder，持有 item 的绑定对象
 *
 */
public class BindingViewHolder<VB extends b_2> extends RecyclerView.ViewHolder{

    /**
     * item vb
     */
    public VB binding;
    /**
     * Leaves binding null, so this form only suits holders that work on itemView directly.
     */
    public BindingViewHolder(@o0_2 View itemView) {
        super(itemView);
    }

    public BindingViewHolder(VB binding,View itemView) {
        super(itemView);
        this.binding = binding;
    }

}
