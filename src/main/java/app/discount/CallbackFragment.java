/*
 * Abstract base for the cart step fragments. Each step receives the cart activity, the order, the
 * cart database and the settings through these setters rather than through arguments, so the
 * setters must run before the fragment uses those objects.
 */
package app.discount;

import app.model.OrderInfo;

import ir.evlerix.imi24.app.activity.ShoppingCartActivity;
import ir.evlerix.imi24.app.utils.CartDatabaseHelper;
import ir.evlerix.imi24.app.utils.PreferencesStore;

/**
 * A step of the shopping cart that the address step hands the cart screen, the order, the cart
 * database and the settings to, before it is shown.
 */
public abstract class CallbackFragment extends BaseFragment {

    public abstract void setCartActivity(ShoppingCartActivity activity);

    public abstract void setOrder(OrderInfo order);

    public abstract void setCartDatabase(CartDatabaseHelper helper);

    public abstract void setPreferences(PreferencesStore preferences);
}
