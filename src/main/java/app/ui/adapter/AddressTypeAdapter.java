/*
 * Lists delivery addresses in a RecyclerView, adds one extra trailing row from a separate layout,
 * and tracks which address row the user picked. The constructor reads three setting values: a
 * disabled note, a notice and a flag that makes every row selectable. onBindViewHolder uses them
 * to decide, per row, whether the radio button, the notice and the inactive message show.
 * Selection happens through selectItem or through the row click listener built in the view holder.
 * Both store selectedPosition and selectedType, report the Address to the listener and rebind the
 * item rows so only the chosen one shows checked. When source is null, rows have no radio button
 * and clicks go to the location or edit callbacks instead.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Address;
import app.model.OrderInfo;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;

/**
 * Adapter for show and select different delivery types of addresses
 */
public class AddressTypeAdapter extends RecyclerView.Adapter<AddressTypeAdapter.AddressViewHolder> {

    //-----------------------------
    // Fields
    //-----------------------------

    private int selectedPosition = -1;
    /**
     * Text of setting "q27", inserted into the message shown on rows whose delivery slot is
     * missing or inactive.
     */
    public String disableNote;
    /**
     * Text of setting "q35", shown on rows that cannot be selected while canSelect is false, and
     * only when it is not blank.
     */
    public String notice;
    /**
     * Parsed with Boolean.valueOf, so only a case-insensitive "true" gives true and a missing
     * value gives false; when true, every item row can be checked whatever its address id.
     */
    public Boolean canSelect;
    /**
     * Index in this list equals adapter position for item rows; the position equal to its size is
     * the extra trailing row.
     */
    private ArrayList<Address> items;
    private AddressTypeListener listener;
    private Context context;
    /**
     * A null source switches the adapter to a browse mode: radio buttons are hidden and row taps
     * open location or edit callbacks instead of selecting.
     */
    private OrderInfo source;
    /**
     * Address id of the last selected row; a tap on a non-selectable row while canSelect is false
     * sets it to 0 without notifying the listener.
     */
    private int selectedType = -1;
    //  For settings...
    PreferencesStore settings;


    //-----------------------------
    // Setup & Constructor
    //-----------------------------

    public AddressTypeAdapter(Context c, OrderInfo source, ArrayList<Address> items, AddressTypeListener listener) {
        // The caller's list is kept by reference here, unlike updateItems, which copies.
        this.context = c;
        this.items = items;
        this.listener = listener;
        this.source = source;

        // settings must be resolved before the three reads below, which all come from its SETTING
        // scope.
        settings = AppUtils.getSettingsOrDefault(context, settings);
        disableNote = settings.getPref(PreferencesStore.PrefScope.SETTING, "q27", "");
        notice = settings.getPref(PreferencesStore.PrefScope.SETTING, "q35", "");
        canSelect = Boolean.valueOf(settings.getPref(PreferencesStore.PrefScope.SETTING, "q34", ""));

    }

    /**
     * Copies the given list so later changes by the caller do not reach the adapter, then rebinds
     * everything; selectedPosition is kept, so it now points at whatever sits at that index in the
     * new list.
     */
    public void updateItems(ArrayList<Address> updateAddress) {
        items = new ArrayList<Address>(updateAddress);
        notifyDataSetChanged();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 2 comes from getItemViewType for the trailing row; both layouts share the holder
        // class, and holder fields whose ids a layout lacks stay null.
        if (viewType == 2) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View addressView = layoutInflater.inflate(R.layout.layout_free, parent, false);
            AddressViewHolder viewHolder = new AddressViewHolder(addressView);
            return viewHolder;
        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View addressView = layoutInflater.inflate(R.layout.activity_type_address_item, parent, false);
            AddressViewHolder viewHolder = new AddressViewHolder(addressView);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        // Skips the trailing row, which has no Address behind it and is left as inflated.
        if (position != items.size()) {
            Address itemAddress = items.get(position);

            // can select logic!
            holder.radioButton.setVisibility(source == null ? View.GONE : View.VISIBLE);
            // With canSelect on, the checked state and the selected bar depend only on whether
            // this row is selectedPosition.
            if (canSelect) {
                holder.noSendText.setVisibility(View.GONE);
                if (position == selectedPosition) {
                    holder.radioButton.setChecked(true);
                    holder.selectedBar.animate().alpha(1f);
                } else {
                    holder.radioButton.setChecked(false);
                    holder.selectedBar.animate().alpha(0f);
                }
            } else {
                // With canSelect off, only ids 0, -1 and -2 can be checked. For example, id 5 gets
                // a hidden, unchecked radio and shows the notice if one is set.
                if (itemAddress.getAddressId() == 0 || itemAddress.getAddressId() == -1 || itemAddress.getAddressId() == -2) {
                    holder.noSendText.setVisibility(View.GONE);
                    if (position == selectedPosition) {
                        holder.radioButton.setChecked(true);
                        holder.selectedBar.animate().alpha(1f);
                    } else {
                        holder.radioButton.setChecked(false);
                        holder.selectedBar.animate().alpha(0f);
                    }
                } else {
                    holder.radioButton.setVisibility(View.GONE);
                    holder.radioButton.setChecked(false);
                    holder.selectedBar.animate().alpha(0f);
                    if (AppUtils.isNotBlank(notice)) {
                        holder.noSendText.setVisibility(View.VISIBLE);
                        holder.noSendText.setText(notice);
                    } else {
                        holder.noSendText.setVisibility(View.GONE);
                    }
                }
            }
            //delivery type address name (زمان ارسال - کدپستی و ...)
            holder.titleText.setText(itemAddress.getArea().getTitle());

            //delivery type address description (آدرس)
            if (itemAddress.getAddressId() == 0) {
                // Id 0 reuses the setting-icon slot for a location-on icon, ids -1 and -2 show
                // neither icon, and any other id shows both the settings icon and a location icon.
                holder.descriptionText.setText(itemAddress.getAddress());
                holder.locationIcon.setVisibility(View.GONE);
                holder.settingIcon.setVisibility(View.VISIBLE);
                holder.settingIcon.setImageResource(R.drawable.ic_location_on_black_24dp);
            } else if (itemAddress.getAddressId() == -1) {
                holder.descriptionText.setText(itemAddress.getAddress());
                holder.locationIcon.setVisibility(View.GONE);
                holder.settingIcon.setVisibility(View.GONE);
            } else if (itemAddress.getAddressId() == -2) {
                holder.descriptionText.setText(itemAddress.getAddress());
                holder.locationIcon.setVisibility(View.GONE);
                holder.settingIcon.setVisibility(View.GONE);
            } else {
                holder.descriptionText.setText(itemAddress.getAddress());
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.settingIcon.setVisibility(View.VISIBLE);
                holder.settingIcon.setImageResource(R.drawable.ic_settings_gery_24dp);
                // A null or empty latitude means no saved coordinates, so the red location-off
                // icon is used.
                if (itemAddress.getLatitude() == null || itemAddress.getLatitude().equals(""))
                    holder.locationIcon.setImageResource(R.drawable.ic_location_off_red_24dp);
                else
                    holder.locationIcon.setImageResource(R.drawable.ic_location_on_black_24dp);
            }

            //delivery cost is (هزینه ارسال اضافه بر فاکتور)
            holder.priceText.setVisibility(View.VISIBLE);
            // The price comes from the first delivery slot only. A price of 15000 goes through
            // formatPrice, is wrapped in the toman string and then in the delivery-cost string. A
            // zero price shows the free text, except for ids -1 and -2, which hide the price.
            if (itemAddress.getArea() != null && AppUtils.isNotEmpty(itemAddress.getArea().getDeliverySlots())
                    && itemAddress.getArea().getDeliverySlots().get(0).getPrice() != 0)
                holder.priceText.setText(context.getString(R.string.delivery_man_price_is, context.getString(R.string.toman_, AppUtils.formatPrice(String.valueOf(itemAddress.getArea().getDeliverySlots().get(0).getPrice())))));
            else if (itemAddress.getAddressId() == -1)
                holder.priceText.setVisibility(View.GONE);
            else if (itemAddress.getAddressId() == -2)
                holder.priceText.setVisibility(View.GONE);
            else
                holder.priceText.setText(context.getString(R.string.delivery_man_price_is, context.getString(R.string.free)));

            //selected deliveryType can be select or not state! (فعال یا غیر فعال)
            if (itemAddress.getArea() != null && (!AppUtils.isNotEmpty(itemAddress.getArea().getDeliverySlots())
                    || AppUtils.isNotEmpty(itemAddress.getArea().getDeliverySlots()) && !AppUtils.isTruthy(itemAddress.getArea().getDeliverySlots().get(0).getActive()))) {
                // This branch runs when the area exists and its slot list is empty or its first
                // slot is not active; it runs after the price block so it can hide the price set
                // there. A null area counts as active.
                holder.radioButton.setEnabled(false);
                holder.callButton.setVisibility(View.GONE);
                holder.inactiveText.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.GONE);
                holder.inactiveText.setText(context.getString(R.string.disable_for_select_this_call_, disableNote));
            } else {
                holder.radioButton.setEnabled(true);
                holder.callButton.setVisibility(View.GONE);
                holder.inactiveText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Programmatic selection that ignores -1. Unlike a tap, it only requires a non-empty slot
     * list, not an active first slot, and it needs a non-null area. The listener is told before
     * the rows are rebound.
     */
    public void selectItem(int pos) {
        if (pos != -1 && AppUtils.isNotEmpty(items.get(pos).getArea().getDeliverySlots())) {
            selectedPosition = pos;
            listener.onItemSelected(items.get(selectedPosition));
            selectedType = items.get(selectedPosition).getAddressId();
            // Rebinds every item row so the old selection is unchecked; the trailing row is
            // outside this range.
            notifyItemRangeChanged(0, items.size());
        }
    }

    /**
     * Callbacks for selecting an address in select mode and for opening its location or edit
     * screen in browse mode or from the settings icon.
     */
    public interface AddressTypeListener {
        void onItemSelected(Address type);

        void onShowLocationClick(Address address);

        void onEditAddressClick(Address address);
    }

    // one extra row after the items shows the free layout
    @Override
    public int getItemCount() {
        // Even a null list yields one row, the trailing one.
        return items != null ? (items.size() + 1) : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, positions 0 to 2 are type 1 and position 3 is type 2.
        if (position == items.size()) {
            return 2;
        } else {
            return 1;
        }

    }

    /**
     * Inner, non-static holder so its click handlers read and write the adapter's items, listener,
     * source and selection fields directly.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {

        View root;
        View.OnClickListener clickListener;
        AppCompatImageView locationIcon;
        TextView priceText;
        AppCompatImageView callButton;
        AppCompatImageView settingIcon;
        TextView titleText;
        TextView descriptionText;
        AppCompatRadioButton radioButton;
        View selectedBar;
        TextView inactiveText;
        LinearLayout freeLayout;
        TextView noSendText;


        @SuppressLint("RestrictedApi")
        AddressViewHolder(View itemView) {
            super(itemView);
            // Listeners below are attached only when the inflated layout has this view.
            root = itemView.findViewById(R.id.saa_click_on_all_item);
            locationIcon = itemView.findViewById(R.id.saa_type_location_item);
            priceText = itemView.findViewById(R.id.saa_area_price);
            callButton = itemView.findViewById(R.id.saa_click_on_call);
            settingIcon = itemView.findViewById(R.id.saa_click_on_setting_item);
            titleText = itemView.findViewById(R.id.saa_title_text_item);
            descriptionText = itemView.findViewById(R.id.saa_text_item);
            radioButton = itemView.findViewById(R.id.saa_radio_button_item);
            selectedBar = itemView.findViewById(R.id.saa_ll_selected_position);
            inactiveText = itemView.findViewById(R.id.saa_no_active_this);
            freeLayout = itemView.findViewById(R.id.ll_free);
            noSendText = itemView.findViewById(R.id.saa_no_send_description);

            if (root != null) {
                // Browse mode: the whole row routes id 0 to the location callback and any other id
                // to the edit callback.
                if (source == null) {
                    radioButton.setVisibility(View.GONE);
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time, so it matches the row's current
                            // place in items.
                            if (items.get(getAdapterPosition()).getAddressId() == 0)
                                listener.onShowLocationClick(items.get(getAdapterPosition()));
                            else
                                listener.onEditAddressClick(items.get(getAdapterPosition()));
                        }
                    });

                } else {

                    // Opens a support call; binding hides this button in both of its branches.
                    callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.callSupport(context);
                        }
                    });

                    // A single listener for row, item view and radio button, so a tap anywhere on
                    // the row behaves the same.
                    clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A row is selectable when its area exists, its slot list is not empty
                            // and its first slot is active. The index goes into the adapter's
                            // selectedPosition, the listener gets the address, and all item rows
                            // are rebound.
                            if (canSelect) {
                                if (items.get(getAdapterPosition()).getArea() != null && AppUtils.isNotEmpty(items.get(getAdapterPosition()).getArea().getDeliverySlots())
                                        && AppUtils.isTruthy(items.get(getAdapterPosition()).getArea().getDeliverySlots().get(0).getActive())){
                                    adapter().selectedPosition = getAdapterPosition();
                                    if (selectedPosition != -1 && AppUtils.isNotEmpty(items.get(getAdapterPosition()).getArea().getDeliverySlots())) {
                                        listener.onItemSelected(items.get(selectedPosition));
                                        selectedType = items.get(selectedPosition).getAddressId();
                                    }
                                    selectedBar.animate().alpha(1f);
                                    notifyItemRangeChanged(0, items.size());
                                } else {
                                    // A tap on an unselectable row only fades this row's bar out
                                    // and leaves the current selection unchanged.
                                    selectedBar.animate().alpha(0f);
                                }
                            } else {
                                // With canSelect off, only ids 0, -1 and -2 go through the same
                                // slot check; any other id just resets selectedType to 0.
                                Address itemAddress = items.get(getAdapterPosition());

                                if (itemAddress.getAddressId() == 0 || itemAddress.getAddressId() == -1 || itemAddress.getAddressId() == -2)
                                    if (items.get(getAdapterPosition()).getArea() != null && AppUtils.isNotEmpty(items.get(getAdapterPosition()).getArea().getDeliverySlots())
                                            && AppUtils.isTruthy(items.get(getAdapterPosition()).getArea().getDeliverySlots().get(0).getActive())){
                                        adapter().selectedPosition = getAdapterPosition();
                                        if (selectedPosition != -1 && AppUtils.isNotEmpty(items.get(getAdapterPosition()).getArea().getDeliverySlots())) {
                                            listener.onItemSelected(items.get(selectedPosition));
                                            selectedType = items.get(selectedPosition).getAddressId();
                                        }
                                        selectedBar.animate().alpha(1f);
                                        notifyItemRangeChanged(0, items.size());
                                    } else {
                                        selectedBar.animate().alpha(0f);
                                    }
                                else
                                    selectedType = 0;
                            }
                        }
                    };

                    // The same listener goes on three views so the radio button's own tap does not
                    // toggle it apart from the selection logic.
                    root.setOnClickListener(this.clickListener);
                    itemView.setOnClickListener(this.clickListener);
                    radioButton.setOnClickListener(this.clickListener);
                    // Tints the radio button grey when unchecked and in the active color when
                    // checked.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ColorStateList colorStateList = new ColorStateList(new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}},
                                new int[]{context.getResources().getColor(R.color.saa_deactive_color_icon), context.getResources().getColor(R.color.saa_active_color_icon)});
                        radioButton.setSupportButtonTintList(colorStateList);
                    }

                    // The settings icon uses the same id 0 location versus edit routing as browse
                    // mode.
                    settingIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (items.get(getAdapterPosition()).getAddressId() == 0)
                                listener.onShowLocationClick(items.get(getAdapterPosition()));
                            else
                                listener.onEditAddressClick(items.get(getAdapterPosition()));
                        }
                    });
                }
            }
        }


        /**
         * Explicit reference to the enclosing adapter, used to write its selectedPosition.
         */
        final AddressTypeAdapter adapter() {
            return AddressTypeAdapter.this;
        }
    }

}
