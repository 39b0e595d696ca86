package com.welmetia.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welmetia.modelcanvas.R;
import com.welmetia.modelcanvas.fragments.ModelsFragment;
import com.welmetia.modelcanvas.fragments.SwotsFragment;

/**
 * Supplies two tabs to a ViewPager: position 0 is the canvas model list and 1 is the SWOT list,
 * each titled from a string resource.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private Context context;

    /**
     * The page count and titles come from this array, so getItem needs a case for every index in
     * it.
     */
    private int[] titleIds = {R.string.canvas, R.string.swot};

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created for each position asked for; positions other than 0 and 1 get
        // null.
        switch (position){
            case 0:
                return ModelsFragment.newInstance();
            case 1:
                return SwotsFragment.newInstance();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return context.getString(titleIds[position]);
    }
}
