/*
 * Shows the details of one past order passed in through the intent: its items, discount, delivery
 * cost, total, payment type, address and courier. onCreate sets the layout, init reads the order
 * and looks up the views, and fillOrderDetails then fills those views. Values that apply to the
 * whole order are all read from the first history entry, while each entry supplies one item's
 * price and count. Tapping an item hands that food's id to AppUtils.handleAction.
 */
package ir.evlerix.imi24.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import app.model.Message;
import app.model.OrderDetails;
import app.model.OrderHistoryResponse;
import app.ui.adapter.OrderInfoAdapter;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

public class OrderInfoActivity extends BaseActivity {

    OrderHistoryResponse order;
    TextView orderNumberText;
    TextView totalPriceText;
    TextView deliveryManNameText;
    TextView paymentTypeText;
    TextView deliveryPriceText;
    TextView addressText;
    TextView descriptionText;
    TextView discountText;
    View descriptionLayout;
    View discountLayout;
    View deliveryPriceLayout;
    View deliveryNameLayout;


    ShimmerRecyclerView foodList;

    String orderCode;
    PreferencesStore preferencesStore;
    ArrayList<OrderDetails> orderItems;

    private void fillOrderDetails() {

        foodList.setItemAnimator(null);
        foodList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the list scrolls together with its parent instead of on its
        // own.
        foodList.setNestedScrollingEnabled(false);
        foodList.setFocusable(false);
        // Each tap builds a Message carrying only the tapped item's food id and passes it to
        // handleAction with the CommentOfFood action.
        foodList.setAdapter(new OrderInfoAdapter(this, orderItems, orderCode, new OrderInfoAdapter.OnOrderItemListener() {
            @Override
            public void onItemClick(final OrderDetails item) {
                Message mMessage = new Message();
                mMessage.setFoodId(item.getFoodId());
                AppUtils.handleAction(OrderInfoActivity.this, null, AppUtils.ActionType.CommentOfFood, mMessage, null);
            }
        }));
        foodList.setDemoLayoutReference(R.layout.layout_shimmer_select_address);


        // An order with no history entries cannot be shown, so the else branch toasts and
        // finishes; the adapter has already been given the same list.
        if (order != null && AppUtils.isNotEmpty(order.getHistories())) {


            // itemsTotal is the sum of price times count over all entries. For example, 20000×2
            // plus 10000×1 gives 50000.
            int itemsTotal = 0;

            for (int i = 0; i < order.getHistories().size(); i++)
                itemsTotal += (order.getHistories().get(i).getPrice() * order.getHistories().get(i).getCount());

            // The gap between that sum and the first entry's order total is shown as the discount.
            // With an order total of 45000, the example above shows 5000; an equal total hides the
            // row.
            if (itemsTotal != order.getHistories().get(0).getPriceAllOrder()) {
                discountLayout.setVisibility(View.VISIBLE);

                discountText.setText(getString(R.string.toman_, AppUtils.formatPrice(String.valueOf(itemsTotal - order.getHistories().get(0).getPriceAllOrder()))));
            } else {
                discountLayout.setVisibility(View.GONE);
            }

            // An area price of 0 is shown as free delivery.
            if (order.getHistories().get(0).getAreaPrice() == 0) {
                deliveryPriceText.setText(getString(R.string.free));
            } else {
                deliveryPriceText.setText(getString(R.string.toman_, AppUtils.formatPrice(String.valueOf(order.getHistories().get(0).getAreaPrice()))));
            }
            if (AppUtils.isNotBlank(order.getHistories().get(0).getDescription())) {
                descriptionLayout.setVisibility(View.VISIBLE);
                descriptionText.setText(order.getHistories().get(0).getDescription());
            } else {
                descriptionLayout.setVisibility(View.GONE);

            }
            orderNumberText.setText(String.valueOf(order.getHistories().get(0).getOrderId()));
            // The displayed total adds the delivery price to the order total. For example, 45000
            // plus 5000 displays 50000.
            totalPriceText.setText(getString(R.string.toman_, AppUtils.formatPrice(String.valueOf(order.getHistories().get(0).getPriceAllOrder() + order.getHistories().get(0).getAreaPrice()))));
            // The payment state id is compared with INTERNET, MONEY and CREDIT in turn; any other
            // id leaves the text empty.
            paymentTypeText.setText(order.getHistories().get(0).getTypePaymentStateId() == AppUtils.PaymentType.INTERNET.getInt() ? getString(R.string.pay_with_internet) : (order.getHistories().get(0).getTypePaymentStateId() == AppUtils.PaymentType.MONEY.getInt() ? getString(R.string.pay_with_money) : (order.getHistories().get(0).getTypePaymentStateId() == AppUtils.PaymentType.CREDIT.getInt() ? getString(R.string.pay_with_credit) : "")));
            // An address is shown only when both the area name and the address pass isNotBlank,
            // and the postal code is appended only when it is present. Otherwise the order is
            // labelled as in-person.
            if (AppUtils.isNotBlank(order.getHistories().get(0).getAreaName()) && AppUtils.isNotBlank(order.getHistories().get(0).getAddress()))
                addressText.setText((order.getHistories().get(0).getAreaName() + " - " + order.getHistories().get(0).getAddress() + (AppUtils.isNotBlank(order.getHistories().get(0).getPostalCode()) ? " - " + getString(R.string.postal_code) + ": " + order.getHistories().get(0).getPostalCode() : "")));
            else
                addressText.setText(getString(R.string.inـperson));

            // The courier row appears only when the courier's first name is not blank.
            if (AppUtils.isNotBlank(order.getHistories().get(0).getDeliveryManName())) {

                deliveryNameLayout.setVisibility(View.VISIBLE);


                String deliveryManName = order.getHistories().get(0).getDeliveryManName();
                String deliveryManFamily = order.getHistories().get(0).getDeliveryManFamily();
                if (!AppUtils.isNotBlank(deliveryManName))
                    deliveryManName = "";


                // A family name that fails isNotBlank becomes empty, so only the first name fills
                // the format.
                if (!AppUtils.isNotBlank(deliveryManFamily))
                    deliveryManFamily = "";


                deliveryManNameText.setText(getString(R.string.string_string, deliveryManName, deliveryManFamily));

            } else {
                deliveryNameLayout.setVisibility(View.GONE);

            }

        } else {
            Toast.makeText(this, getString(R.string.sorry_have_not_any_order_in_this), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void init() {

        // Without extras, order stays null and fillOrderDetails ends in its toast-and-finish
        // branch.
        if (getIntent().getExtras() != null) {
            Bundle mBundle = getIntent().getExtras();
            order = (OrderHistoryResponse) mBundle.getSerializable("m2");
            orderCode = mBundle.getString("m4", "");
        }
        // When no order arrived, the adapter gets an empty list instead.
        if (order == null)
            orderItems = new ArrayList<>();
        else
            orderItems = order.getHistories();

        setupToolbar(getString(R.string.my_order), 0);

        preferencesStore = AppUtils.getSettingsOrDefault(this, preferencesStore);
        descriptionLayout = findViewById(R.id.oia_at_ll_description);
        discountLayout = findViewById(R.id.oia_at_ll_all_discount);
        orderNumberText = findViewById(R.id.oia_at_tv_number_order);
        totalPriceText = findViewById(R.id.oia_at_tv_all_price);
        paymentTypeText = findViewById(R.id.oia_at_tv_type_payment);
        discountText = findViewById(R.id.oia_at_tv_all_discount);
        deliveryNameLayout = findViewById(R.id.oia_at_ll_delivery_man_name);
        deliveryManNameText = findViewById(R.id.oia_at_tv_delivery_man_name);
        deliveryPriceLayout = findViewById(R.id.oia_at_ll_delivery_man_price);
        deliveryPriceText = findViewById(R.id.oia_at_tv_delivery_man_price);
        descriptionText = findViewById(R.id.oia_at_tv_description);
        addressText = findViewById(R.id.oia_at_tv_address);
        foodList = findViewById(R.id.oia_shimmer_all_food);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);

        // init must run first, because fillOrderDetails reads the order and the views that init
        // sets up.
        init();

        fillOrderDetails();

    }

}
