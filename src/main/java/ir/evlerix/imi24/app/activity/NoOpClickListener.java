/*
 * Ignores clicks. It is placed on the resend label after a successful resend, so taps do nothing
 * until the countdown ends.
 */
package ir.evlerix.imi24.app.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final PhoneVerifyCallback callback;

    NoOpClickListener(PhoneVerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        //do nothing
    }
}
