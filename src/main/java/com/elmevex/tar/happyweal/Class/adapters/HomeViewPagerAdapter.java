/*
 * Feeds a banner ViewPager from a fixed list of ImageViews and makes it scroll endlessly by
 * reporting a huge page count and mapping each position back onto the list with a modulo. Pages
 * reuse the supplied views directly: instantiateItem detaches a view from any parent before adding
 * it, and destroyItem leaves views in place. With exactly two images one view cannot sit in two
 * neighbouring pages at once. copyOf therefore builds mirror ImageViews that copy the originals'
 * drawables and forward their clicks to them, and finishUpdate fills in copies made before an
 * image had loaded.
 */
package com.elmevex.tar.happyweal.Class.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {

    private List<ImageView> images;
    private int count = 0;
    private Context context;
    private  ViewPager viewPager;
    // Second views for the two-image case, so that both neighbour pages can show at once.
    private ImageView[] copies = new ImageView[2];

    public HomeViewPagerAdapter(List<ImageView> images, ViewPager viewPager) {
        this.images = images;
        this.viewPager =  viewPager;
    }

    @Override
    public int getCount() {
        if (images.size() == 1) {// 如果只有一张图片 则不滑动
            count = 1;
        } else {
            // Integer.MAX_VALUE pages let swiping go on practically without end, while
            // instantiateItem wraps each position onto the list.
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
        // The modulo picks the source image; with three images, position 7 shows image 1.
        ImageView imageView = images.get(position % images.size());
        // With two images, positions alternate in pairs between originals and copies: 0 and 1 use
        // originals, 2 and 3 copies, 4 and 5 originals, so any three consecutive pages hold three
        // distinct views, e.g. 1, 2, 3 give original 1, copy 0, copy 1.
        if (images.size() == 2 && (position / 2) % 2 == 1) {
            imageView = copyOf(imageView, position % 2, container.getContext());
        }
        // 如果View已经被加入到了另一个ViewGroup中，我们必须先remove掉；
        // （否则会出现The specified child already has a parent. You must call removeView() on the child's parent first.）；
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        // Returning the view itself is what isViewFromObject compares against.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A copy made before its image finished loading is filled in on the next page change.
        for (int i = 0; i < copies.length; i++) {
            // copies[i] mirrors images.get(i) because copyOf receives index position % 2 together
            // with the image at that same index.
            if (copies[i] != null && copies[i].getDrawable() == null) {
                copies[i].setImageDrawable(copyDrawable(images.get(i)));
            }
        }
    }

    private ImageView copyOf(final ImageView source, int index, Context context) {
        // One copy per index is created on first use and given a fresh drawable on every later
        // call.
        ImageView copy = copies[index];
        if (copy == null) {
            copy = new ImageView(context);
            copy.setScaleType(source.getScaleType());
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a copy runs the original's click listener, so handlers set on the
                    // supplied views also work on mirrored pages.
                    source.performClick();
                }
            });
            copies[index] = copy;
        }
        copy.setImageDrawable(copyDrawable(source));
        return copy;
    }

    private static Drawable copyDrawable(ImageView source) {
        Drawable d = source.getDrawable();
        // newDrawable gives a separate instance that shares the underlying state, so bounds set by
        // the copy's view do not disturb the original; a drawable without a constant state is
        // shared as is, and null stays null.
        return d == null || d.getConstantState() == null ? d : d.getConstantState().newDrawable();
    }

}
