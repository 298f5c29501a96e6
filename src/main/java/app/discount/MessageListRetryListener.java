/*
 * Handles the retry button of a no-connection dialog shown over the message list. A click reruns
 * the message request using the fragment and context stored in the callback, then dismisses the
 * same dialog that received the click.
 */
package app.discount;

import android.view.View;

import ir.evlerix.imi24.app.utils.AppUtils;

class MessageListRetryListener implements View.OnClickListener {
    final MessageListCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    MessageListRetryListener(MessageListCallback callback, AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    // این متد زمانی فراخوانی می‌شود که کاربر بر روی دکمه تلاش مجدد کلیک کند
    @Override
    public void onClick(View view) {
        // فراخوانی دوباره متد loadMessages برای ارسال مجدد درخواست برای دریافت لیست پیام‌ها
        callback.fragment.loadMessages(callback.context);
        // بستن دیالوگ
        dialog.getDialog().dismiss();
    }
}
