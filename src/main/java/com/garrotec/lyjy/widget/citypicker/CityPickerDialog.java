package com.garrotec.lyjy.widget.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.garrotec.lyjy.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.click.ClickUtils;
import app.databinding.DialogCityPickerBinding;
import app.util.AppUtils;

/**
 * Bottom sheet with three wheels, province, city and district, over the places in
 * res/raw/city_data.json. Changing a wheel resets the ones to its right to their first place.
 */
public class CityPickerDialog extends Dialog {
    public DialogCityPickerBinding binding;
    public List<CityBean> provinces;
    public OnCityPickerListener listener;

    public CityPickerDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        binding = DialogCityPickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(AppUtils.getScreenWidth(context), FrameLayout.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        provinces = new Gson().fromJson(new InputStreamReader(context.getResources().openRawResource(R.raw.city_data),
                StandardCharsets.UTF_8), new TypeToken<List<CityBean>>() {
        }.getType());
        fill(binding.npProvince, provinces);
        fillCities();
        binding.npProvince.setOnValueChangedListener((picker, oldVal, newVal) -> fillCities());
        binding.npCity.setOnValueChangedListener((picker, oldVal, newVal) -> fillDistricts());
        ClickUtils.setOnClick(binding.tvCancel, v -> dismiss());
        ClickUtils.setOnClick(binding.tvConfirm, this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        dismiss();
        CityBean province = provinces.get(binding.npProvince.getValue());
        CityBean city = province.getChildren().get(binding.npCity.getValue());
        CityBean district = city.getChildren().get(binding.npDistrict.getValue());
        if (listener != null) listener.onCityPicked(province, city, district);
    }

    private void fillCities() {
        fill(binding.npCity, provinces.get(binding.npProvince.getValue()).getChildren());
        fillDistricts();
    }

    private void fillDistricts() {
        CityBean province = provinces.get(binding.npProvince.getValue());
        fill(binding.npDistrict, province.getChildren().get(binding.npCity.getValue()).getChildren());
    }

    private static void fill(NumberPicker picker, List<CityBean> places) {
        String[] names = new String[places.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = places.get(i).getName();
        }
        // The old names must go before the range shrinks below their count.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    public void setOnCityPickerListener(OnCityPickerListener listener) {
        this.listener = listener;
    }

    public interface OnCityPickerListener {
        void onCityPicked(CityBean province, CityBean city, CityBean district);
    }
}
