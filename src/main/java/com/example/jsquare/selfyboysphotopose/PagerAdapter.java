/*
 * Supplies the main screen's pages: each position from 0 to 4 gets a new fragment instance, and
 * the page count is whatever the constructor receives.
 */
package com.example.jsquare.selfyboysphotopose;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;



    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new threedwallpaper();
            case 1:
                return new dailywallpaper();
            case 2:
                return new paintingwallpaper();
            case 3:
                return new quateswallpaper();
            case 4:
                return new abstractwallpaper();
            default:
                // Positions beyond 4 return null, so a count above 5 would give null for the extra
                // pages.
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
