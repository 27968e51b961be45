/*
 * Keeps the dot row of the owning RollViewPager in step with the selected page. When a page is
 * selected, the dot that had focus goes back to the normal drawable, and the new page's dot gets
 * the focus drawable.
 */
package com.zendeza.derivative.view;

import android.support.v4.view.ViewPager;

import com.zendeza.derivative.R;

class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    final RollViewPager owner;

    DotPageChangeListener(RollViewPager pager) {
         owner=pager;
    }

    @Override
    public void onPageSelected(int position) {
        // 改变点
        owner. dots.get(owner. currentIndex).setBackgroundResource(R.drawable.dot_normal);
        // position indexes the dots list directly, so dots needs one entry for every page.
        owner. dots.get(position).setBackgroundResource(R.drawable.dot_focus);
        // currentIndex is updated only after both drawables change, because it names the dot to
        // reset on the next selection.
        owner. currentIndex = position;
    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
       
    }

    @Override
    public void onPageScrollStateChanged( int state ) {
      
    }
}
