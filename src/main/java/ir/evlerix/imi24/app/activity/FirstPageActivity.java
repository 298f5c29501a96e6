/*
 * Entry screen offering a login or register link and an online-order link, both carrying the store
 * list received under "qq9" to the next screen. Online ordering skips store selection when exactly
 * one store exists. When the activity is started with extras but no store list, the extras are
 * treated as a message payload. That message is parsed and its target action dispatched, and the
 * activity then finishes unless the target is one of four kept-open types.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.model.Message;
import app.model.Service;

import ir.evlerix.imi24.app.utils.UiHelper;
import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FirstPageActivity extends BaseActivity {

    ArrayList<Service> storeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Replaces the empty default with the launcher's list, which both click handlers
            // forward unchanged.
            storeList = (ArrayList<Service>) b.getSerializable("qq9");
        }

        TextView afpTvRegisterOrLogin = findViewById(R.id.afp_tv_register_or_login);
        TextView afpTvAppName = findViewById(R.id.afp_tv_app_name);
        TextView afpTvOnlineOrder = findViewById(R.id.afp_tv_online_order);

        afpTvRegisterOrLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FirstPageActivity.this, LoginOrRegisterActivity.class);
                intent.putExtra("qq9", storeList);
                FirstPageActivity.this.startActivity(intent);
            }
        });
        afpTvOnlineOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With exactly one store, its id is saved under "q20" and the user goes straight
                // to branch selection; with, say, three stores, store selection receives all
                // three.
                if (AppUtils.isNotEmpty(storeList) && storeList.size() == 1) {
                    settings.saveUserPref("q20", String.valueOf(storeList.get(0).getId()));
                    Intent intent = new Intent(FirstPageActivity.this, BranchSelectActivity.class);
                    FirstPageActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(FirstPageActivity.this, StoresSelectActivity.class);
                    intent.putExtra("qq9", storeList);
                    FirstPageActivity.this.startActivity(intent);
                }
            }
        });
        UiHelper.setAppNameText(afpTvAppName);
        Boolean finish_activity = false;
        // Extras without a store list are read as a message; every extra is copied as a string,
        // and non-string values become null in the map.
        if (getIntent().getExtras() != null && !AppUtils.isNotEmpty(storeList)) {
            finish_activity = true;
            AppUtils.ActionType page_Id = AppUtils.ActionType.Home;
            Bundle bundle = getIntent().getExtras();
            HashMap<String, String> data = new HashMap<>();
            for (String key : bundle.keySet()) {
                data.put(key, bundle.getString(key));
            }

            Message item = AppUtils.parseMessage(data);
            // A missing message or a page id of zero dispatches nothing, leaving finish_activity
            // true so the screen closes.
            if (item != null && item.getGoToPageId() != 0) {
                // These targets keep this activity open behind them
                if (item.getGoToPageId() == AppUtils.ActionType.DownloadFile.getInt() || item.getGoToPageId() == AppUtils.ActionType.WebView.getInt()
                        || item.getGoToPageId() == AppUtils.ActionType.CustomTabChrome.getInt() || item.getGoToPageId() == AppUtils.ActionType.SendComment.getInt()) {
                    finish_activity = false;
                    // The kept-open screen stays visible behind the target, so its login link is
                    // hidden.
                    afpTvRegisterOrLogin.setVisibility(View.GONE);
                }
                AppUtils.handleAction(FirstPageActivity.this, item.getUrl(), page_Id.setInt(item.getGoToPageId()), item, null);
            }
        }
        // Finishing only after handleAction has run lets the target start before this screen is
        // removed.
        if (finish_activity) {
            finish();
        }
    }
}
