package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class DiscountRetryListener implements View.OnClickListener {
    final DiscountCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    DiscountRetryListener(DiscountCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    // این متد زمانی فراخوانی می‌شود که کاربر بر روی دکمه تلاش مجدد کلیک کند
    @Override
    public void onClick(View view) {
        // فراخوانی دوباره متد loadDiscounts برای ارسال مجدد درخواست برای دریافت لیست تخفیف‌ها
        callback.fragment.loadDiscounts(callback.context);
        // بستن دیالوگ
        dialog.getDialog().dismiss();
    }
}
