package com.garrotec.lyjy.ui.main.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrotec.lyjy.AppTestCase;
import com.garrotec.lyjy.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestCase {

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void explore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        home.binding.searchInput.setText("会计");
        click(home.binding.searchButton);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        settle();
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            System.out.println("TAB " + f.getClass().getSimpleName() + " " + texts(f.getView()) + " " + f.getView() + " " + ((app.ui.search.TypeOneSearchFragment.class.isInstance(f)) ? ((app.ui.search.TypeOneSearchFragment) f).searchResults.size() : -1) + " " + ((ViewGroup)f.getView()).getChildAt(0).getHeight()+ " " + ((ViewGroup)((ViewGroup)f.getView()).getChildAt(0)).getChildCount());
        }
        System.out.println("ONE " + search.getSupportFragmentManager().getFragments().get(0).isAdded()+" "+org.greenrobot.eventbus.EventBus.getDefault().isRegistered(search.getSupportFragmentManager().getFragments().get(0)));
        search.showSearchResults(new ArrayList<>(java.util.List.of(new com.garrotec.lyjy.ui.main.home.model.SeachBean())));
        settle();
        System.out.println("AFTER " + ((app.ui.search.TypeOneSearchFragment) search.getSupportFragmentManager().getFragments().get(0)).binding.emptyView.getVisibility());
    }
}
