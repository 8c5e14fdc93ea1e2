/*
 * Holds the fragment list for the study centre tab pages, so every tab reads the same list through
 * one getter.
 */
package app.cytalia.presenter;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * The study centre's state that its tab pages share: the page fragments of the current subject.
 */
public class CytaLiaData {
    private List<Fragment> fragments;

    public List<Fragment> getFragments() {
        return fragments;
    }
}
