package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages over a fixed list of ImageViews and loops by reporting a very large page count.
 */
public class HomeViewPagerAdapter extends PagerAdapter {

    private List<ImageView> images;
    private int count = 0;
    private Context context;
    private  ViewPager viewPager;

    public HomeViewPagerAdapter(List<ImageView> images, ViewPager viewPager) {
        this.images = images;
        this.viewPager =  viewPager;
    }

    @Override
    public int getCount() {
        // With several images the count is Integer.MAX_VALUE, so paging never reaches an end.
        // images must not be empty, since the modulo below divides by its size.
        if (images.size() == 1) {// 如果只有一张图片 则不滑动
            count = 1;
        } else {
            count = Integer.MAX_VALUE;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    //显示imageview
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual page to a real view: with 3 images, position 7 uses index 1.
        final ImageView imageView = images.get(position % images.size());
        // 如果View已经被加入到了另一个ViewGroup中，我们必须先remove掉；
        // （否则会出现The specified child already has a parent. You must call removeView() on the child's parent first.）；
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

}
