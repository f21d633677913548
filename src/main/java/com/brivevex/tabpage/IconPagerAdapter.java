package com.brivevex.tabpage;

/**
 * 带顶部导航的Fragment适配
 */
public interface IconPagerAdapter
{
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);


    // From PagerAdapter
    int getCount();
}
