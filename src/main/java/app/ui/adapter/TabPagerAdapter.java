/*
 * Holds the pages of a fragment pager as three parallel lists of fragment, tab title and page id,
 * where one shared index describes one page.
 */
package app.ui.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.discount.SubFoodFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<SubFoodFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> pageIds = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public SubFoodFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    /**
     * Appends to all three lists together, keeping their lengths equal so that getItem,
     * getPageTitle and an index into getPageIds all refer to the same page.
     */
    public void addPage(SubFoodFragment fragment, String title, int id) {
        this.fragments.add(fragment);
        this.titles.add(title);
        this.pageIds.add(id);
    }

    public List<Integer> getPageIds() {
        return pageIds;
    }

}
