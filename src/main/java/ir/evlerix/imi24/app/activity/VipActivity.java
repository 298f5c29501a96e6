package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import c.a.c.l_2;
import c.a.c.v;

import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.mohamadamin.persianmaterialdatetimepicker.i.b_2;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.UserResponse;
import core.client.api.base.network.ApiClient;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import l.d_2;

public class VipActivity extends BaseActivity {

    TextView nameVit,typeVit,discountVit,countFoodRemaining,textExpiryVip;
    ImageView imgBarcode;
    Bitmap bitmap = null;
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        setupToolbar(getString(R.string.special_member), R.id.option_special_member);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        init();
        loadVipInfo(this);
    }

    final void loadVipInfo(final Context context){
        String url = "";
        String param1 = "";
        String param2 = "";
        String param3 = "";
        AesCipher ncipher = null;
        try {
            ncipher = new AesCipher();
            ncipher.setPassword("");
            url = ncipher.decrypt("");
            param1 = ncipher.decrypt("");
            param2 = ncipher.decrypt("");
            param3 = ncipher.decrypt("");
        }catch (Exception e){
            e.printStackTrace();
        }
        String token = AppUtils.getSessionKey(context);
        AppUtils.showLoading(VipActivity.this,progressFrame,progressBar);

        CipherHelper cipherHelper = new CipherHelper(ncipher);
        cipherHelper.setKey(token);
        ClientInfo clientInfo = new ClientInfo(settings);
        String data6 = Base64.encodeToString(cipherHelper.encrypt(AppUtils.createGson().r(clientInfo)),Base64.NO_WRAP);
        cipherHelper.setKey("");
        String auth = Base64.encodeToString(cipherHelper.encrypt(token),Base64.NO_WRAP);
        ArrayList<String> auths = new ArrayList<>();
        auths.add(data6);
        auths.add(auth);

        ApiClient apiClient = new ApiClient(url);
        d_2<String> call = apiClient.getService().sendRequest(param1+param2+param3,auths);
        call.j0(new VipResponseCallback(this,cipherHelper,token,context));
    }
    public void showVipInfo(UserResponse userResponse){
        if (userResponse.getUser()!=null && AppUtils.isNotEmpty(userResponse.getUser().getPlans())) {
            String fullNameVip = AppUtils.ifBlankEmpty(userResponse.getUser().getFirstName()) + " " + AppUtils.ifBlankEmpty(userResponse.getUser().getLastName());
            nameVit.setText(fullNameVip);
            String type = getString(R.string.membership_vip
                    , AppUtils.ifBlankEmpty(userResponse.getUser().getPlans().get(0).getName()) + "-" + AppUtils.ifBlankEmpty(userResponse.getUser().getPlans().get(0).getPlanName()));
            typeVit.setText(type);
            String discount = getString(R.string.discount_vip, userResponse.getUser().getPlans().get(0).getCouponValue() + "%");
            discountVit.setText(discount);
            String remaining = getString(R.string.count_remaining_food_paln, "" + userResponse.getUser().getPlans().get(0).getCouponRemaining());
            countFoodRemaining.setText(remaining);

            SimpleDateFormat miladiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date d = null;
            if (AppUtils.isNotBlank(userResponse.getUser().getPlans().get(0).getDateExpire())) {
                try {
                    d = miladiFormat.parse(userResponse.getUser().getPlans().get(0).getDateExpire());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            b_2 date = new b_2();
            String finalDate = "";

            if (d != null) {
                date.setTime(d);
                int y = date.m();
                int m = date.g() + 1;
                int dd = date.e();
                finalDate = y + "/" + m + "/" + dd;

                String fD = getString(R.string.expiry_date_plan, finalDate);
                textExpiryVip.setText(fD);
            }

            l_2 writer = new l_2();
            try {
                c.a.c.y.b_2 bit = writer.b(
                        AppUtils.ifBlankEmpty(userResponse.getUser().getMemberCode())
                        , c.a.c.a_2.CODE_128,
                        screenWidth, 100);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.a(bit);
                imgBarcode.setImageBitmap(bitmap);
            } catch (v e) {
                e.printStackTrace();
            }
        }else {
            finish();
            Toast.makeText(this, getString(R.string.you_are_not_special_user), Toast.LENGTH_SHORT).show();
        }
    }

    public void init() {
        nameVit = findViewById(R.id.av_name_special_member);
        typeVit = (TextView)findViewById(R.id.av_type_special_member);
        discountVit = (TextView)findViewById(R.id.av_discount_special_member);
        countFoodRemaining = (TextView)findViewById(R.id.av_count_remaining_food_paln);
        progressFrame = findViewById(R.id.frame_progress);
        AppUtils.setEmptyClickListener(progressFrame);
        textExpiryVip = (TextView)findViewById(R.id.av_expiry_date_plan);
        imgBarcode = (ImageView)findViewById(R.id.av_img_barcode);
    }
}
