/*
 * Shows the signed-in user's special membership card. It sends one encrypted request for the
 * user's profile and then fills in the name, plan, discount, remaining count, expiry date and a
 * CODE_128 barcode. onCreate must set the layout and toolbar before init and loadVipInfo, because
 * both look up views and the progress overlay. The reply arrives in VipResponseCallback, which
 * decrypts and parses it and then calls showVipInfo. A non-member is shown a toast and the screen
 * closes.
 */
package ir.evlerix.imi24.app.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.ClientInfo;
import app.model.UserResponse;
import app.network.ApiClient;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.rest.zoodpaz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;

public class VipActivity extends BaseActivity {

    TextView nameVit,typeVit,discountVit,countFoodRemaining,textExpiryVip;
    ImageView imgBarcode;
    Bitmap bitmap = null;
    /**
     * Display width in pixels, used as the barcode bitmap width so the code spans the screen.
     */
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

    /**
     * Decrypts the endpoint URL and three path parts, shows the loading overlay, and enqueues an
     * asynchronous Retrofit call. A decryption failure is only logged and leaves those strings
     * empty. The same CipherHelper is handed to the callback, which re-keys it before decrypting
     * the reply.
     */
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
        // The session token serves as the key for the client-info payload, and the callback later
        // uses it again to decrypt the response.
        cipherHelper.setKey(token);
        ClientInfo clientInfo = new ClientInfo(settings);
        // The first auth entry is the ClientInfo built from settings, serialised with Gson,
        // encrypted, and Base64-encoded with NO_WRAP so the value contains no line breaks.
        String data = Base64.encodeToString(cipherHelper.encrypt(AppUtils.createGson().toJson(clientInfo)),Base64.NO_WRAP);
        cipherHelper.setKey("");
        // The second entry is the token itself, encrypted after the helper has been re-keyed. The
        // list order (data, then auth) is the order the request sends them in.
        String auth = Base64.encodeToString(cipherHelper.encrypt(token),Base64.NO_WRAP);
        ArrayList<String> auths = new ArrayList<>();
        auths.add(data);
        auths.add(auth);

        ApiClient apiClient = new ApiClient(url);
        // The request path is the three decrypted parts joined in order.
        Call<String> call = apiClient.getService().sendRequest(param1+param2+param3,auths);
        call.enqueue(new VipResponseCallback(this,cipherHelper,token,context));
    }
    /**
     * Requires a user with a non-empty company list and reads only its first entry. Otherwise the
     * activity finishes and shows a toast.
     */
    public void showVipInfo(UserResponse userResponse){
        if (userResponse.getUser()!=null && AppUtils.isNotEmpty(userResponse.getUser().getSpecialCompanyNames())) {
            String fullNameVip = AppUtils.ifBlankEmpty(userResponse.getUser().getName()) + " " + AppUtils.ifBlankEmpty(userResponse.getUser().getFamily());
            nameVit.setText(fullNameVip);
            String type = getString(R.string.membership_vip
                    , AppUtils.ifBlankEmpty(userResponse.getUser().getSpecialCompanyNames().get(0).getName()) + "-" + AppUtils.ifBlankEmpty(userResponse.getUser().getSpecialCompanyNames().get(0).getPlanName()));
            typeVit.setText(type);
            String discount = getString(R.string.discount_vip, userResponse.getUser().getSpecialCompanyNames().get(0).getCouponValue() + "%");
            discountVit.setText(discount);
            String remaining = getString(R.string.count_remaining_food_paln, "" + userResponse.getUser().getSpecialCompanyNames().get(0).getCouponRemaining());
            countFoodRemaining.setText(remaining);

            // The expiry date is parsed as yyyy-MM-dd with an English locale so digit parsing does
            // not depend on the device locale. A blank or unparseable date leaves d null, and the
            // expiry line keeps its layout text.
            SimpleDateFormat miladiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date d = null;
            if (AppUtils.isNotBlank(userResponse.getUser().getSpecialCompanyNames().get(0).getDateExpire())) {
                try {
                    d = miladiFormat.parse(userResponse.getUser().getSpecialCompanyNames().get(0).getDateExpire());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            PersianCalendar date = new PersianCalendar();
            String finalDate = "";

            if (d != null) {
                date.setTime(d);
                int y = date.getPersianYear();
                // getPersianMonth counts from 0, so 1 is added for display; a month index of 0
                // shows as 1.
                int m = date.getPersianMonth() + 1;
                int dd = date.getPersianDay();
                // Built as year/month/day without zero padding, so single-digit months and days
                // appear as one digit.
                finalDate = y + "/" + m + "/" + dd;

                String fD = getString(R.string.expiry_date_plan, finalDate);
                textExpiryVip.setText(fD);
            }

            MultiFormatWriter writer = new MultiFormatWriter();
            try {
                // The member code, or empty text when it is blank, is drawn as CODE_128 at screen
                // width and 100 px height. An encoding failure is logged and the image stays
                // empty.
                BitMatrix bit = writer.encode(
                        AppUtils.ifBlankEmpty(userResponse.getUser().getMemberCode())
                        , BarcodeFormat.CODE_128,
                        screenWidth, 100);
                BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                Bitmap bitmap = barcodeEncoder.createBitmap(bit);
                imgBarcode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }else {
            finish();
            Toast.makeText(this, getString(R.string.you_are_not_special_user), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the screen's views. progressBar is not bound here, because setupToolbar has already
     * bound it by the time init runs.
     */
    public void init() {
        nameVit = findViewById(R.id.av_name_special_member);
        typeVit = findViewById(R.id.av_type_special_member);
        discountVit = findViewById(R.id.av_discount_special_member);
        countFoodRemaining = findViewById(R.id.av_count_remaining_food_paln);
        progressFrame = findViewById(R.id.frame_progress);
        AppUtils.setEmptyClickListener(progressFrame);
        textExpiryVip = findViewById(R.id.av_expiry_date_plan);
        imgBarcode = findViewById(R.id.av_img_barcode);
    }
}
