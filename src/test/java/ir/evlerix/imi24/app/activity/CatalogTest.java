/*
 * Drives the app's comment, search, message and coming-soon screens under Robolectric against the
 * local server that AppHarness starts in setUp and stops in tearDown. Tests launch screens through
 * the harness, act on views by id, and check both what the views show and what the server's JSON
 * arrays hold afterwards. Helpers lay out a RecyclerView at a fixed size so its view holders
 * exist, move the main looper's clock on for delayed steps, and read texts from the window or the
 * current dialog. MessageListFragment.messages is static and outlives a test, so tearDown resets
 * it.
 */
package ir.evlerix.imi24.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.discount.MessageListFragment;
import app.discount.SearchFragment;
import app.model.FoodReview;

import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

/** Jobs 12, 13, 14 and 26: comments, search, messages and discount codes, coming-soon foods. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /**
     * A fresh harness per test, so server data a test changes (added orders, added comments, reply
     * hooks) does not reach the next test.
     */
    private AppHarness app;
    /**
     * Resolves string resources for comparison with toasts and dialog texts, and gives the
     * clipboard service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        // Must run before any screen is launched, since every screen loads its data from this
        // server.
        app.startServer();
    }

    @After
    public void tearDown() {
        // The field is static on the fragment, so without clearing it a later test could see this
        // test's list and its size checks would pass early or fail.
        MessageListFragment.messages = null;
        app.stop();
    }

    /** A past order of user 1 (state 4, delivered) that held the food. */
    private void ordered(int foodId) {
        // Adds the order the comment screen requires before a user may write about a food; without
        // it the writing step shows the order-first dialog, as votesAndRefusals checks. Id, user
        // and state are fixed, so two calls add two orders with the same id.
        app.server.array("orders").add(new Gson().fromJson("{'id':1,'user_id':1,'state':4,'items':[{'food_id':" + foodId + ",'count':1}]}", JsonObject.class));
    }

    private static List<String> texts(View root) {
        return AppHarness.texts(root);
    }

    private static View item(RecyclerView list, int position) {
        // A layout pass is needed before findViewHolderForAdapterPosition returns a holder; the
        // 4000-pixel height lets all the rows these tests use bind at once, and binding a late row
        // is also how moreLoadsAfterAVoteOrALike reaches the end of a list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the position was not bound, for example past the adapter's count; foodNames
        // turns that into a null name.
        return holder == null ? null : holder.itemView;
    }

    private static void later(long millis) {
        // Runs the main looper's tasks posted up to millis ahead, for steps the screens schedule
        // with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> dialogTexts() {
        Dialog dialog = AppHarness.shownDialog();
        // An empty list when no dialog is showing, so a contains check fails instead of throwing.
        return dialog == null ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** The food's details screen, then its "see comments" button. */
    private CommentActivity openComments(int foodId) {
        // The food id travels under an empty extra key; searchFindsTwoFoodsOrNone reads a result's
        // id back from the same key.
        FoodInfoActivity info = app.launch(FoodInfoActivity.class, new Intent().putExtra("", foodId));
        String description = app.server.find("foods", foodId).get("description").getAsString();
        // Waiting for the server's description on screen makes sure the details have loaded before
        // the button is clicked.
        assertTrue(AppHarness.waitFor(() -> texts(info.getWindow().getDecorView()).contains(description)));
        info.findViewById(R.id.afi_btn_see_comment).performClick();
        // The click only records an intent; launching CommentActivity from it gives the test the
        // real screen to drive.
        return app.launch(CommentActivity.class, AppHarness.nextStarted(info));
    }

    private static RecyclerView commentList(CommentActivity comments) {
        return comments.pullLoadView.getRecyclerView();
    }

    /** Writes a comment through the tabs: ask to write, pick a rating sticker, type, send. */
    private static void writeComment(CommentActivity comments, int sticker, String text) {
        comments.findViewById(R.id.fgp_btn_set_comment).performClick();
        // sticker is a rating image's view id; R.id.fgs_iv_rate4 is saved on the server as rate
        // "4", as the first test checks.
        comments.findViewById(sticker).performClick();
        // Lets the tab change after the sticker finish before the text field is filled.
        later(400);
        ((TextView) comments.findViewById(R.id.fgt_et_comment)).setText(text);
        comments.findViewById(R.id.fgt_btn_send).performClick();
    }

    private static List<String> foodNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Visits every adapter position, so a row that failed to bind leaves a null in its place
        // and the list cannot equal the expected names.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            TextView name = row == null ? null : row.findViewById(R.id.food_item_name);
            names.add(name == null ? null : name.getText().toString());
        }
        return names;
    }

    /** Waits for the search to load its last page, then checks the foods it lists. */
    private static void assertShown(SearchFragment search, String... names) {
        RecyclerView list = search.pullToLoadView.getRecyclerView();
        List<String> shown = Arrays.asList(names);
        // The wait ends only when the names match and paging has finished; its result is not
        // asserted, so on a timeout the assertEquals below reports the names actually shown.
        AppHarness.waitFor(() -> foodNames(list).equals(shown) && !search.hasNextPage && !search.isLoading);
        assertEquals(shown, foodNames(list));
    }

    private static void search(MainActivity main, String query) {
        TextView field = main.findViewById(R.id.sf_met_search);
        field.setText(query);
        // Fires the keyboard's search action on the field; the search button is checked separately
        // in searchFindsTwoFoodsOrNone.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private MainActivity mainTab(int tab) {
        MainActivity main = app.launch(MainActivity.class, new Intent());
        // Passing true also fires the tab listener, and idling the looper lets that tab's fragment
        // attach before the caller uses it; tab 1 holds messages and tab 3 search in these tests.
        main.bottomNavigationBar.selectTab(tab, true);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static int tab(CommentActivity comments) {
        // The index of the comment flow's pager: these tests expect 0 before writing, 2 when the
        // write is refused and 3 after a comment is sent.
        return ((ViewPager) comments.findViewById(R.id.cma_view_pager_send_comment)).getCurrentItem();
    }

    /** Job 12: a food's comments, a like counted by the server, a new comment written through the tabs. */
    @Test
    public void commentsAVoteAndANewComment() {
        app.login(1);
        // Without this order the write at the end would be refused.
        ordered(1);
        CommentActivity comments = openComments(1);
        // Food 1 starts with one comment and no further page.
        assertTrue(AppHarness.waitFor(() -> comments.comments.size() == 1 && !comments.hasMore));
        View first = item(commentList(comments), 0);
        // The row shows the writer's name, the comment and its reply.
        assertTrue(texts(first).containsAll(Arrays.asList("Sara Ahmadi", "Best kebab in town, the saffron is just right.", "Thank you, Sara!")));

        first.findViewById(R.id.cma_click_on_like).performClick();
        TextView likes = first.findViewById(R.id.cma_at_tv_count_like);
        assertTrue(AppHarness.waitFor(() -> likes.getText().toString().equals("1")));
        // The like is checked on the server's comment record, not only on the counter shown.
        assertEquals(1, app.server.find("comments", 1).getAsJsonObject("like_comment_counts").get("likeCount").getAsInt());

        writeComment(comments, R.id.fgs_iv_rate4, "Juicy and hot, came in 20 minutes.");
        assertTrue(AppHarness.waitFor(() -> tab(comments) == 3));
        assertEquals(context.getString(R.string.your_comment_has_been_submitted), ShadowToast.getTextOfLatestToast());
        // The new comment takes id 3, after the two comments the server already held.
        JsonObject saved = app.server.find("comments", 3);
        assertEquals("4", saved.get("rate").getAsString());
        assertEquals("Sara Ahmadi", saved.getAsJsonObject("user").get("name").getAsString());

        // pulled again: both comments, the newest first, and the user's like kept
        comments.pullLoadView.initLoad();
        // After the reload food 1 has both comments on one page.
        assertTrue(AppHarness.waitFor(() -> comments.comments.size() == 2 && !comments.hasMore));
        assertTrue(texts(item(commentList(comments), 0)).contains("Juicy and hot, came in 20 minutes."));
        // The older comment, now second, still carries the user's like of 1.
        assertEquals(1, comments.comments.get(1).getUserLike());
        assertTrue(texts(item(commentList(comments), 1)).contains("1"));

        // a comment passed through a parcel keeps its date
        Parcel parcel = Parcel.obtain();
        // The data position must go back to 0 before createFromParcel, or the read would start
        // past the written data.
        comments.comments.get(1).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(comments.comments.get(1).getCreatedAt(), FoodReview.CREATOR.createFromParcel(parcel).getCreatedAt());
        // Returns the parcel to the pool once the check is done.
        parcel.recycle();
    }

    /** A vote replaces the user's earlier one; who has not ordered the food may not comment; a guest must log in. */
    @Test
    public void votesAndRefusals() {
        // User 1 is logged in but no order is added, so this user may vote but not write.
        app.login(1);
        CommentActivity comments = openComments(1);
        assertTrue(AppHarness.waitFor(() -> comments.comments.size() == 1 && !comments.hasMore));
        View first = item(commentList(comments), 0);
        TextView likes = first.findViewById(R.id.cma_at_tv_count_like);
        TextView dislikes = first.findViewById(R.id.cma_at_tv_count_dislike);
        first.findViewById(R.id.cma_click_on_like).performClick();
        assertTrue(AppHarness.waitFor(() -> likes.getText().toString().equals("1")));
        // A dislike after a like swaps the vote: dislikes go to 1 and likes back to 0.
        first.findViewById(R.id.cma_click_on_dislike).performClick();
        assertTrue(AppHarness.waitFor(() -> dislikes.getText().toString().equals("1")));
        assertEquals("0", likes.getText().toString());
        // A second dislike withdraws the vote, and the server then holds no vote rows at all.
        first.findViewById(R.id.cma_click_on_dislike).performClick();
        assertTrue(AppHarness.waitFor(() -> dislikes.getText().toString().equals("0")));
        assertEquals(0, app.server.array("comment_votes").size());

        // no order holds this food
        writeComment(comments, R.id.fgs_iv_rate2, "Never had it.");
        assertTrue(AppHarness.waitFor(() -> dialogTexts().contains(context.getString(R.string.first_you_need_to_order_this))));
        // The pager stays on tab 2 instead of moving to 3 after the refusal.
        assertEquals(2, tab(comments));
        // Still the two comments the server started with: nothing was saved.
        assertEquals(2, app.server.array("comments").size());

        // a guest is asked to log in before writing
        new PreferencesStore(context).clearPrefs(PreferencesStore.PrefScope.All);
        CommentActivity guest = openComments(1);
        assertTrue(AppHarness.waitFor(() -> guest.comments.size() == 1));
        guest.findViewById(R.id.fgp_btn_set_comment).performClick();
        assertTrue(dialogTexts().contains(context.getString(R.string.you_are_not_login)));
        // The dialog's button sends the guest to the login screen, and the pager never leaves its
        // first tab.
        AppHarness.shownDialog().findViewById(R.id.dtb_dialog_click).performClick();
        assertEquals(LoginOrRegisterActivity.class.getName(), AppHarness.nextStarted(guest).getComponent().getClassName());
        assertEquals(0, tab(guest));

        // and sees the login prompt for messages, and the login dialog when he likes a coming food
        MainActivity main = mainTab(1);
        // For a guest the messages tab shows a login prompt instead of a list.
        assertTrue(texts(main.messageFragment.getView()).contains(context.getString(R.string.need_login_or_register)));
        SpecialFoodsActivity coming = app.launch(SpecialFoodsActivity.class, new Intent());
        assertTrue(AppHarness.waitFor(() -> coming.foods.size() == 2));
        item(coming.pullToLoadView.getRecyclerView(), 0).findViewById(R.id.spf_click_on_like).performClick();
        assertTrue(dialogTexts().contains(context.getString(R.string.you_are_not_login)));
        // The like is refused in the app, so the server keeps only the one coming-food like it
        // started with.
        assertEquals(1, app.server.array("coming_likes").size());
    }

    /** A vote on a comment, or a like of a coming food, leaves the list loading its next page when scrolled to its end. */
    @Test
    public void moreLoadsAfterAVoteOrALike() {
        app.login(1);
        // Eleven copies of comment 1, ids 100 to 110, give food 1 twelve comments, more than the
        // first page of ten the test waits for.
        for (int i = 0; i < 11; i++) {
            JsonObject comment = app.server.find("comments", 1).deepCopy();
            comment.addProperty("id", 100 + i);
            app.server.array("comments").add(comment);
        }
        CommentActivity comments = openComments(1);
        RecyclerView commentList = commentList(comments);
        assertTrue(AppHarness.waitFor(() -> comments.comments.size() == 10 && commentList.findViewHolderForAdapterPosition(0) != null));
        View first = commentList.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.cma_click_on_like).performClick();
        TextView likes = first.findViewById(R.id.cma_at_tv_count_like);
        assertTrue(AppHarness.waitFor(() -> likes.getText().toString().equals("1")));
        // Binding position 9, the last row of the first page, must still start loading the next
        // page after the vote changed a row.
        item(commentList, 9);
        assertTrue(AppHarness.waitFor(() -> comments.comments.size() > 10));

        // Ten copies of food 101 give twelve coming foods against a first page of five.
        for (int i = 0; i < 10; i++) {
            JsonObject food = app.server.find("coming_foods", 101).deepCopy();
            food.addProperty("id", 200 + i);
            app.server.array("coming_foods").add(food);
        }
        SpecialFoodsActivity coming = app.launch(SpecialFoodsActivity.class, new Intent());
        RecyclerView foodList = coming.pullToLoadView.getRecyclerView();
        assertTrue(AppHarness.waitFor(() -> coming.foods.size() == 5 && foodList.findViewHolderForAdapterPosition(0) != null));
        View food = foodList.findViewHolderForAdapterPosition(0).itemView;
        TextView count = food.findViewById(R.id.spf_tv_count_like);
        food.findViewById(R.id.spf_click_on_like).performClick();
        assertTrue(AppHarness.waitFor(() -> count.getText().toString().equals("1")));
        // Binding position 4, the last row of the first page, must load more after the like.
        item(foodList, 4);
        assertTrue(AppHarness.waitFor(() -> coming.foods.size() > 5));
    }

    /** Job 13: a query that finds two foods, one that finds none; a result opens the food. */
    @Test
    public void searchFindsTwoFoodsOrNone() {
        // Search needs no login, so no user is logged in here.
        MainActivity main = mainTab(3);
        RecyclerView list = main.searchFragment.pullToLoadView.getRecyclerView();
        search(main, "salad");
        assertShown(main.searchFragment, "Caesar Salad", "Shirazi Salad");
        assertEquals(View.GONE, main.findViewById(R.id.sf_tv_not_result_in_search).getVisibility());

        // The second row's image opens that food, whose id 7 is read from the empty-key extra.
        item(list, 1).findViewById(R.id.food_item_rounded_iv_image).performClick();
        Intent food = AppHarness.nextStarted(main);
        assertEquals(FoodInfoActivity.class.getName(), food.getComponent().getClassName());
        assertEquals(7, food.getIntExtra("", -1));

        search(main, "pizza");
        assertTrue(AppHarness.waitFor(() -> main.findViewById(R.id.sf_tv_not_result_in_search).getVisibility() == View.VISIBLE));
        assertTrue(AppHarness.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.search_no_result)));
        // The earlier results are cleared, not left behind the no-result message.
        assertEquals(0, list.getAdapter().getItemCount());

        // the search button searches as the keyboard's search key does
        ((TextView) main.findViewById(R.id.sf_met_search)).setText("salad");
        main.findViewById(R.id.sf_btn_search).performClick();
        assertShown(main.searchFragment, "Caesar Salad", "Shirazi Salad");

        // a reply that holds no foods finds nothing
        app.server.on("search", (s, r, out) -> out.remove("foods"));
        search(main, "kebab");
        assertTrue(AppHarness.waitFor(() -> !main.searchFragment.isLoading && main.findViewById(R.id.sf_tv_not_result_in_search).getVisibility() == View.VISIBLE));
    }

    /** Sorted by price (the first tap on a sort: highest first, the second: lowest first), rate and speed; discount only; two pages. */
    @Test
    public void searchSortsAndFilters() {
        MainActivity main = mainTab(3);
        // The first search lists the kebabs highest price first, which the first tap on the price
        // sort keeps.
        String[] byPrice = {"Mixed Kebab", "Fish Kebab", "Lamb Kebab", "Chicken Kebab", "Vegetable Kebab"};
        search(main, "Kebab");
        assertShown(main.searchFragment, byPrice);
        main.findViewById(R.id.sf_btn_sort_with_price).performClick();
        assertShown(main.searchFragment, byPrice);
        // A second tap on the same sort reverses its order.
        main.findViewById(R.id.sf_btn_sort_with_price).performClick();
        assertShown(main.searchFragment, "Vegetable Kebab", "Chicken Kebab", "Lamb Kebab", "Fish Kebab", "Mixed Kebab");
        main.findViewById(R.id.sf_btn_sort_with_rate).performClick();
        assertShown(main.searchFragment, "Lamb Kebab", "Mixed Kebab", "Chicken Kebab", "Fish Kebab", "Vegetable Kebab");
        // Each sort button starts with its own order, and a second tap on speed reverses it, as
        // with price.
        main.findViewById(R.id.sf_btn_sort_with_speed).performClick();
        assertShown(main.searchFragment, "Mixed Kebab", "Lamb Kebab", "Fish Kebab", "Chicken Kebab", "Vegetable Kebab");
        main.findViewById(R.id.sf_btn_sort_with_speed).performClick();
        assertShown(main.searchFragment, "Vegetable Kebab", "Chicken Kebab", "Lamb Kebab", "Fish Kebab", "Mixed Kebab");
        // The discount filter leaves only the one discounted kebab.
        main.findViewById(R.id.sf_ll_just_with_discount).performClick();
        assertShown(main.searchFragment, "Lamb Kebab");
    }

    /** Job 14: the user's messages; a tap on one with a code copies the code, on another follows its link. */
    @Test
    public void messagesCopyACodeOrFollowTheirLink() {
        app.login(1);
        MainActivity main = mainTab(1);
        // The fragment fills the static list on load: three messages and no further page.
        assertTrue(AppHarness.waitFor(() -> MessageListFragment.messages != null && MessageListFragment.messages.size() == 3
                && !main.messageFragment.hasMore));
        RecyclerView list = main.messageFragment.pullToLoadView.getRecyclerView();
        assertTrue(texts(item(list, 0)).contains("Coming soon"));
        View gift = item(list, 1);
        // The text carries the "Coupon code:" marker followed by the code.
        assertTrue(texts(gift).contains("Coupon code:gift5000 takes 5000 toman off your next order."));
        gift.findViewById(R.id.mea_click_item).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The click copies only the code after the marker and confirms with a toast.
        assertEquals("gift5000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.discount_code_has_been_copy), ShadowToast.getTextOfLatestToast());

        // The first message has no code, so its click opens the screen named by its page id.
        item(list, 0).findViewById(R.id.mea_click_item).performClick();
        assertEquals(SpecialFoodsActivity.class.getName(), AppHarness.nextStarted(main).getComponent().getClassName());

        // a code marker near the end of the text copies nothing and follows the message's link
        app.server.array("messages").add(new Gson().fromJson("{'id':4,'user_id':1,'title':'VIP','description':'Ask for your Coupon code:vip',"
                + "'url':'','go_to_page_id':15,'created_at':'2024-06-01 10:00:00'}", JsonObject.class));
        main.messageFragment.pullToLoadView.initLoad();
        // The new message comes first after the reload, which the click on position 0 relies on.
        assertTrue(AppHarness.waitFor(() -> MessageListFragment.messages.size() == 4 && !main.messageFragment.loading));
        item(list, 0).findViewById(R.id.mea_click_item).performClick();
        assertEquals(SpecialFoodsActivity.class.getName(), AppHarness.nextStarted(main).getComponent().getClassName());

        // a reply with a status and no messages leaves the list empty
        app.server.on("paged", (s, r, out) -> out.remove("messages"));
        main.messageFragment.pullToLoadView.initLoad();
        assertTrue(AppHarness.waitFor(() -> !main.messageFragment.loading));
        assertEquals(0, MessageListFragment.messages.size());
    }

    /** Job 26: coming-soon foods with their likes; a like counts, a second one takes it back. */
    @Test
    public void comingSoonFoodsAreLiked() {
        app.login(1);
        SpecialFoodsActivity coming = app.launch(SpecialFoodsActivity.class, new Intent());
        // Two coming foods on a single page.
        assertTrue(AppHarness.waitFor(() -> coming.foods.size() == 2 && !coming.hasMore));
        RecyclerView list = coming.pullToLoadView.getRecyclerView();
        // The second row, Falafel Wrap, already has one like.
        assertTrue(texts(item(list, 1)).containsAll(Arrays.asList("Falafel Wrap", "1")));
        View iceCream = item(list, 0);
        TextView count = iceCream.findViewById(R.id.spf_tv_count_like);
        assertEquals("0", count.getText().toString());
        iceCream.findViewById(R.id.spf_click_on_like).performClick();
        assertTrue(AppHarness.waitFor(() -> count.getText().toString().equals("1")));
        // After the like the heart shows the active drawable, checked by the resource it was
        // created from.
        assertEquals(R.drawable.ic_like_active, shadowOf(((ImageView) iceCream.findViewById(R.id.spf_iv_like)).getDrawable()).getCreatedFromResId());
        iceCream.findViewById(R.id.spf_click_on_like).performClick();
        assertTrue(AppHarness.waitFor(() -> count.getText().toString().equals("0")));
        // After the like and its withdrawal the server holds only the one like it started with.
        assertEquals(1, app.server.array("coming_likes").size());
    }
}
