/*
 * Shows a shop product's images as the pages of a ViewPager. An ImageView is built for each page
 * as the pager asks for it and removed when the pager drops it.
 */
package com.Galvinor.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Galvinor.R;
import com.Galvinor.objects.prestashop.PrestaImage;
import com.koushikdutta.ion.Ion;

import java.util.List;

/**
 * One page per image of a shop product.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<PrestaImage> images;

    public ViewPagerAdapter(Context context, List<PrestaImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a plain identity check
        // suffices.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Ion loads the URL asynchronously and shows the default photo both while loading and when
        // loading fails.
        Ion.with(imageView)
                .error(R.drawable.img_photo_defaut)
                .placeholder(R.drawable.img_photo_defaut)
                .load(images.get(position).getUrl());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem for this position.
        container.removeView((View) object);
    }
}
