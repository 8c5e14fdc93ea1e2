package com.garrotec.lyjy.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import app.databinding.ViewTextBottomSheetBinding;

/**
 * One tappable line of text in a bottom sheet's list.
 */
public class TextBottomSheetView extends FrameLayout {

    public TextBottomSheetView(Context context, String title) {
        super(context);
        ViewTextBottomSheetBinding binding = ViewTextBottomSheetBinding.inflate(LayoutInflater.from(context), this, true);
        binding.tvTitle.setText(title);
    }
}
