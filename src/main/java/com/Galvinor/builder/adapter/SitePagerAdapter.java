/*
 * Feeds a ViewPager one SiteFragment per Site in the list, passing each Site through the
 * fragment's arguments.
 */
package com.Galvinor.builder.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.Galvinor.builder.fragments.SiteFragment;
import com.Galvinor.builder.objects.Site;

import java.util.List;

public class SitePagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = SitePagerAdapter.class.getName();

    /**
     * Set only by the two-argument constructor; getCount and getItem dereference it.
     */
    private List<Site> datas;

    public SitePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public SitePagerAdapter(FragmentManager fm, List<Site> sites) {
        super(fm);
        datas = sites;
    }

    @Override
    public Fragment getItem(int i) {
        SiteFragment fragment = new SiteFragment();
        Bundle args = new Bundle();

        // Stored under the key "site", which SiteFragment must read back, and Site must be
        // Serializable.
        args.putSerializable("site", datas.get(i));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        // The page count tracks the list size; changes to the list require notifyDataSetChanged on
        // the adapter.
        return datas.size();
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

}
