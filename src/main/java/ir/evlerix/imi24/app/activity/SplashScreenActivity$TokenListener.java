package ir.evlerix.imi24.app.activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class TokenListener implements OnCompleteListener<String> {
    final RegisterCallback callback;

    TokenListener(RegisterCallback callback) {this.callback = callback;}

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        String token = task.getResult();
        callback.activity.preferences.saveUserPref("q7", token);
        callback.activity.preferences.saveUserPref("q6", token);
    }
}
