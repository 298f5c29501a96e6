package app.ui.adapter;

import androidx.fragment.app.n;
import androidx.fragment.app.s;

import app.discount.SubFoodFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends s {

    private final List<SubFoodFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> pageIds = new ArrayList<>();

    public TabPagerAdapter(n fm) {
        super(fm);
    }

    @Override
    public SubFoodFragment v(int position) {
        return fragments.get(position);
    }

    @Override
    public int f() {
        return fragments.size();
    }

    @Override
    public CharSequence h(int position) {
        return this.titles.get(position);
    }

    public void addPage(SubFoodFragment fragment, String title, int id) {
        this.fragments.add(fragment);
        this.titles.add(title);
        this.pageIds.add(id);
    }

    public List<Integer> getPageIds() {
        return pageIds;
    }

}
