/*
 * Builds the menu tabs and keeps food counts consistent across them. onCreate makes one
 * SubFoodFragment for each entry of MainActivity.foodItems, in the same order, so adapter index i
 * and foodItems index i name the same category. Count changes arrive through the static listener,
 * which updates the Food objects held in foodItems and redraws the pages they affect. The listener
 * is also published in AppContainer, so screens outside the menu can report a change or ask for a
 * full reload from the cart database.
 */
package app.discount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import app.model.FoodCountListener;
import app.model.Food;
import app.model.FoodOrderResponse;
import app.model.PagedFoods;
import app.ui.adapter.TabPagerAdapter;

import ir.evlerix.imi24.app.activity.MainActivity;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.CustomViewPager;
import ir.evlerix.rest.zoodpaz.R;

/**
 * The food menu tab of MainActivity: one page of foods for each category of MainActivity.foodItems.
 * A category with id 0 holds foods of all categories.
 */
public class FoodFragment extends BaseFragment {
    // told when a food's count changes, so the pages show it
    public static FoodCountListener listener;
    /**
     * Holds the pages and their category ids in the order they were added; showCount and
     * reloadCounts index it in step with foodItems.
     */
    private TabPagerAdapter pagerAdapter;

    public FoodFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the loop because each page keeps the listener it is given at creation. A new
        // FoodFragment replaces the static listener, while pages built earlier still hold the old
        // one.
        createListener();
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // A null or empty list leaves the adapter with no pages.
        if (AppUtils.isNotEmpty(MainActivity.foodItems)) {
            for (int i = 0; i < MainActivity.foodItems.size(); i++) {
                FoodOrderResponse category = MainActivity.foodItems.get(i);
                SubFoodFragment page = new SubFoodFragment();
                // the page's argument keys are blank, so its category is set on its fields
                page.tabIndex = i;
                page.categoryId = category.getId();
                if (category.getFoods() != null)
                    page.currentPage = category.getFoods().getCurrentPage();
                page.setFoodCounter(listener);
                // The id registered here is what showCount compares against; id 0 marks the
                // all-foods page.
                pagerAdapter.addPage(page, category.getName(), category.getId());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_food, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CustomViewPager viewPager = view.findViewById(R.id.ff_view_pager);
        TabLayout tabLayout = view.findViewById(R.id.ff_tab_layout);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void createListener() {
        listener = new FoodCountListener() {
            @Override
            public void onCountChanged(int categoryId, int foodId, int count) {
                showCount(categoryId, foodId, count);
            }

            // from the page of all foods: tell the page of the food's category
            @Override
            public void onCountChangedInAllFoods(int categoryId, int foodId, int count) {
                showCount(categoryId, foodId, count);
            }

            // from a category's page: tell the page of all foods
            @Override
            public void onCountChangedInCategory(int foodId, int count) {
                // Only the food id is known here, so only the all-foods page, id 0, is matched.
                showCount(0, foodId, count);
            }

            @Override
            public void refresh() {
                reloadCounts();
            }
        };
        // Published so screens outside the menu reach this same listener instance.
        AppContainer.foodCountListener = listener;
    }

    public FoodCountListener getListener() {
        return listener;
    }

    // Sets the count of the food on the page of its category and on the page of all foods
    private void showCount(int categoryId, int foodId, int count) {
        // Example: food 12 in category 5 changes to 3. The pages with id 5 and id 0 set food 12 to
        // 3 and redraw; all other pages are skipped. A matching page whose foods are not loaded is
        // neither changed nor redrawn.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            int pageId = pagerAdapter.getPageIds().get(i);
            PagedFoods foods = MainActivity.foodItems.get(i).getFoods();
            if ((pageId == categoryId || pageId == 0) && foods != null && foods.getItems() != null) {
                for (Food food : foods.getItems()) {
                    if (food.getFoodId() == foodId)
                        food.setLocalCount(count);
                }
                pagerAdapter.getItem(i).refreshAdapter();
            }
        }
    }

    // Reads every page's counts from the cart again
    private void reloadCounts() {
        // The cart store is opened for this reload only and closed at the end; each food's count
        // is read for the branch id taken from the settings.
        CartDatabaseHelper cartDatabase = new CartDatabaseHelper(getContext());
        cartDatabase.openReadableDatabase();
        String userNumber = AppUtils.getBranchId(AppUtils.getSettingsOrDefault(getContext(), loader));
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            PagedFoods foods = MainActivity.foodItems.get(i).getFoods();
            if (foods != null && foods.getItems() != null) {
                for (Food food : foods.getItems()) {
                    food.setLocalCount(cartDatabase.getItemQuantity(food, userNumber));
                }
            }
            // Every page is redrawn, including those whose foods are not loaded.
            pagerAdapter.getItem(i).refreshAdapter();
        }
        cartDatabase.close();
    }
}
