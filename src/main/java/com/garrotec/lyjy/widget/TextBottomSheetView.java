package com.garrotec.lyjy.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.databinding.ViewTextBottomSheetBinding;

/**
 * One tappable line of text in a bottom sheet's list.
 */
public class TextBottomSheetView extends FrameLayout {

    public TextBottomSheetView(Context context, String title) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewTextBottomSheetBinding binding = ViewTextBottomSheetBinding.inflate(LayoutInflater.from(context), this, true);
        binding.tvTitle.setText(title);
    }
}
