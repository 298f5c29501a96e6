/*
 * Runs a phone sign-in and registration flow in four steps: phone number, name, address and map
 * location. The phone step requests a code, a pin dialog verifies it, and new or nameless users
 * continue through the later steps before a registration request is sent. Every server request is
 * built the same way: the payload is serialized with Gson, encrypted under the session key, the
 * session key is then encrypted after the helper's key is switched, and both are sent
 * Base64-encoded as a two-item list. The StepView index is always one less than the step number
 * given to showStep. PhoneVerifyCallback and RegisterCallback read the package-private fields
 * loadingFrame, loadingBar, codeDialog, countDownTimer and prefs, and call back into sendCode,
 * handleLoginResult and sendRegistration.
 */
package ir.evlerix.imi24.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.core.view.ViewCompat;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.dd.CircularProgressButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.shuhart.stepview.StepView;

import app.crypto.AesCipher;
import app.crypto.CipherHelper;
import app.model.RegisterRequest;
import app.model.ClientInfo;
import app.model.LoginResponse;
import app.model.Region;
import app.model.Service;
import app.search.AreaPickerDialog;
import app.search.dialog.ItemClickListener;
import app.search.dialog.SearchDialog;
import app.network.ApiClient;

import ir.evlerix.imi24.app.utils.AppUtils;
import ir.evlerix.imi24.app.utils.PreferencesStore;
import ir.evlerix.rest.zoodpaz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginOrRegisterActivity extends BaseActivity {

	/**
	 * Package-private so the callback classes can hide the overlay and check whether the activity
	 * is still attached before touching any UI.
	 */
	ProgressBar loadingBar;
	FrameLayout loadingFrame;
	/**
	 * Each pending request is stored so that onDestroy can cancel it.
	 */
	private Call<String> sendCodeCall;
	private Call<String> verifyCall;
	private Call<String> registerCall;
	private Call<String> areaCall;
	private LinearLayoutCompat phoneStepLayout;
	private LinearLayoutCompat nameStepLayout;
	private LinearLayoutCompat addressStepLayout;
	private LinearLayoutCompat mapStepLayout;
	private MaterialEditText phoneField;
	private MaterialEditText firstNameField;
	private MaterialEditText lastNameField;
	private MaterialEditText reagentField;
	private LinearLayout reagentLayout;
	private TextView setNameButton;
	private TextView reagentNameText;
	private AppCompatImageView idImage;
	private LinearLayout aroundAreaLayout;
	private LinearLayout postalCodeLayout;
	private LinearLayout exactAddressLayout;
	private TextView areaNameText;
	private MaterialEditText postalCodeField;
	private MaterialEditText addressField;
	private TextView setAddressButton;
	private TextView saveAddressButton;
	private TextView postalCodeText;
	private TextView exactAddressText;
	/**
	 * Set by the map's camera-idle listener or by the location icon. A null value sends the
	 * registration with empty lat and lng strings.
	 */
	private LatLng selectedLocation;
	/**
	 * Starts with no area selected. showAreaPicker stores the picked region's id as a string, and
	 * validateAddress blocks the address step until this has a value.
	 */
	private String areaId = "";
	private SupportMapFragment mapFragment;
	private GoogleMap googleMap;
	private ImageView locationIcon;
	private View cancelLocationView;
	private Snackbar snackbar;
	private LinearLayout phoneFieldLayout;
	/**
	 * Cache for the area picker. fetchAreas skips the network request and opens the picker
	 * directly when this list is non-empty.
	 */
	ArrayList<Region> areas;
	/**
	 * Resend countdown created by startCountdown. PhoneVerifyCallback restarts this same timer
	 * after a resend succeeds.
	 */
	CountDownTimer countDownTimer;
	/**
	 * The open pin dialog, or null when none is open. PhoneVerifyCallback creates it after the
	 * first successful send, and it is cleared when the dialog is cancelled.
	 */
	CodeDialog codeDialog;
	PreferencesStore prefs;
	private GoogleApiClient signInClient;
	private SmsReceiver smsReceiver;
	/**
	 * Replaced by the qq9 extra when extras exist. A list of exactly one entry sends
	 * handleLoginResult to the branch screen instead of the store list.
	 */
	ArrayList<Service> storeList = new ArrayList<>();
	/**
	 * When true, handleLoginResult ends the activity with a result instead of opening the next
	 * screen.
	 */
	private Boolean returnResult = false;
	private View nextButton;
	/**
	 * The last parsed verify reply. It prefills the name step and is handed to handleLoginResult
	 * when the user backs out of the name step.
	 */
	LoginResponse loginResponse;

	private GoogleApiClient locationClient;
	private StepView stepView;

	private String reagentCode;
	private String reagentTitle;
	/**
	 * Both values are captured when the pin dialog is submitted. sendRegistration later copies
	 * them into the request, so registration depends on a prior verify.
	 */
	private String verificationCode;
	private String phoneNumber;

	/**
	 * Requests a verification code for mobile. A null dialog marks the first send, which shows the
	 * loading overlay here. On a resend the open dialog is passed instead, so PhoneVerifyCallback
	 * restarts the countdown rather than building a second dialog.
	 */
	final void sendCode(final Context context, final String mobile, final CodeDialog dialog) {

		this.prefs = AppUtils.getSettingsOrDefault(context, this.prefs);
		if (dialog == null) {
			AppUtils.showLoading(context, this.loadingFrame, this.loadingBar);
		}
		String url = "", part1 = "", part2 = "", part3 = "";
		AesCipher aesCipher = null;
		try {
			aesCipher = new AesCipher();
			aesCipher.setPassword("");
			url = aesCipher.decrypt("");
			part1 = aesCipher.decrypt("");
			part2 = aesCipher.decrypt("");
			part3 = aesCipher.decrypt("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final CipherHelper cipherHelper = new CipherHelper(aesCipher);
		ClientInfo clientInfo = new ClientInfo(this.prefs);

		// The loop leaves sig holding the last entry of the signature list. Any exception while
		// doing this only shows a toast, and the request still goes out.
		ArrayList<String> signatures;
		// The phone number is carried in the device-name field of ClientInfo.
		clientInfo.setDeviceName(mobile);

		signatures = AppUtils.getAppSignatures(context);
		try {
			String sig = "";
			for (int i = 0; i < signatures.size(); i++) {
				sig = signatures.get(i);
			}
			clientInfo.setSignature(sig);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "have error", Toast.LENGTH_SHORT).show();
		}

		final String sessionKey = AppUtils.getSessionKey(context);

		String clientInfoJson = AppUtils.createGson().toJson(clientInfo);
		// The order matters. The payload is encrypted while the session key is set, and only
		// afterwards is the key switched so the session key itself can be encrypted. NO_WRAP keeps
		// each Base64 string on a single line.
		cipherHelper.setKey(sessionKey);
		final String clientInfoEncrypted = Base64.encodeToString(cipherHelper.encrypt(clientInfoJson), Base64.NO_WRAP);
		cipherHelper.setKey("");
		final String sessionKeyEncrypted = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);
		// The list order is payload first, then the encrypted session key.
		final ArrayList<String> fields = new ArrayList<>();
		fields.add(clientInfoEncrypted);
		fields.add(sessionKeyEncrypted);

		// The request path is the three decrypted parts joined in order.
		this.sendCodeCall = new ApiClient(url).service().request(part1 + part2 + part3, fields);
		// The call runs asynchronously. The callback keeps the helper and session key so it can
		// decrypt the reply.
		this.sendCodeCall.enqueue(new PhoneVerifyCallback(this, context, cipherHelper, sessionKey, mobile, dialog));
	}

	/**
	 * Shows one step layout (1 phone, 2 name, 3 address, 4 map) and hides the other three. It then
	 * rebinds the StepView click to that step's action and moves the StepView to index step - 1.
	 * Any other number changes no layout but still moves the StepView.
	 */
	private void showStep(int step) {
		if (step != 1) {
			if (step != 2) {
				if (step != 3) {
					if (step == 4) {
						// The map is requested each time step 4 opens, and setupMap installs its
						// listeners again on every call.
						mapFragment.getMapAsync(new OnMapReadyCallback() {
							@Override
							public void onMapReady(GoogleMap googleMap) {
								setupMap(googleMap);
							}
						});
						phoneStepLayout.setVisibility(View.GONE);
						nameStepLayout.setVisibility(View.GONE);
						addressStepLayout.setVisibility(View.GONE);
						mapStepLayout.setVisibility(View.VISIBLE);
						addressField.clearFocus();
						postalCodeField.clearFocus();
						final Handler handler = new Handler();
						// The drag hint snackbar appears 500 ms after the map step opens.
						// setupLocationControls creates it, so it stays hidden if that has not
						// run.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {

								if (snackbar != null) snackbar.show();


							}
						}, 500);
						AppUtils.hideKeyboard(this);
						// On the map step, tapping the StepView acts like the location icon: it
						// confirms the map centre and submits.
						stepView.setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										LoginOrRegisterActivity.this.locationIcon.callOnClick();
									}
								}
						);
						setFinishOnTouchOutside(true);
						final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

						// A device with no GPS provider only gets a toast. The settings request
						// below runs only when GPS exists but is switched off.
						if (!isGpsSupported(this)) {
							Toast.makeText(this,"Gps not Supported",Toast.LENGTH_SHORT).show();
						}

						if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && isGpsSupported(this)) {
							requestLocationSettings();
						}

					}
				} else {
					phoneStepLayout.setVisibility(View.GONE);
					nameStepLayout.setVisibility(View.GONE);
					addressStepLayout.setVisibility(View.VISIBLE);
					mapStepLayout.setVisibility(View.GONE);
					firstNameField.clearFocus();
					lastNameField.clearFocus();
					addressStepLayout.requestFocus();
					AppUtils.hideKeyboard(this);
					if (snackbar != null) snackbar.dismiss();
					// Entering the address step clears any earlier map pick, so a location from a
					// previous visit to step 4 is not reused.
					selectedLocation = null;
					stepView.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									LoginOrRegisterActivity.this.setAddressButton.callOnClick();
								}
							}
					);
				}
			} else {
				phoneStepLayout.setVisibility(View.GONE);
				nameStepLayout.setVisibility(View.VISIBLE);
				addressStepLayout.setVisibility(View.GONE);
				mapStepLayout.setVisibility(View.GONE);
				firstNameField.requestFocus();

				// The name fields are prefilled from the server's user record only when those
				// values are not blank.
				if(loginResponse != null && loginResponse.getUser() !=null ){
					if (AppUtils.isNotBlank(loginResponse.getUser().getName())){
						firstNameField.setText(loginResponse.getUser().getName());
					}
					if (AppUtils.isNotBlank(loginResponse.getUser().getFamily())) {
						lastNameField.setText(loginResponse.getUser().getFamily());
					}
				}

				AppUtils.showKeyboard(this, firstNameField);
				stepView.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LoginOrRegisterActivity.this.setNameButton.callOnClick();
							}
						}
				);
			}
		} else {
			phoneStepLayout.setVisibility(View.VISIBLE);
			nameStepLayout.setVisibility(View.GONE);
			addressStepLayout.setVisibility(View.GONE);
			mapStepLayout.setVisibility(View.GONE);
			stepView.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LoginOrRegisterActivity.this.nextButton.callOnClick();
						}
					}
			);
		}
		// The StepView counts from 0, so step 2 maps to index 1.
		stepView.go(step - 1, true);
	}

	/**
	 * Finishes sign-in. It closes any open pin dialog and saves profile and filter data. It then
	 * takes one exit: a deported user sees a blacklist dialog, a result-returning caller gets the
	 * ss4 status and the activity finishes, a single store opens BranchSelectActivity, and any
	 * other case opens StoresSelectActivity.
	 */
	final void handleLoginResult(LoginResponse loginResponse) {
		if (this.codeDialog != null && this.codeDialog.dialog.isShowing()) {
			this.codeDialog.dialog.cancel();
		}
		if (loginResponse != null && loginResponse.getUser() != null) {
			// Short-circuit order: prefs are refreshed and the profile is saved only for an ACTIVE
			// user. If saving returns false, the inactive toast is shown.
			if (loginResponse.getUser().getActive().equals(AppUtils.OrderState.ACTIVE.name()) &&
					!(this.prefs = AppUtils.getSettingsOrDefault(this, this.prefs)).saveProfileInfo(loginResponse.getUser(), loginResponse.getCompany())) {
				AppUtils.showInactiveToast(this);
			}
		}

		// Filters are stored only when the response has a non-empty special-codes list.
		if (loginResponse != null && AppUtils.isNotEmpty(loginResponse.getSpecialCodes()))
			AppUtils.saveFilters(loginResponse.getSpecialCodes(), this.prefs);

		if (loginResponse != null && loginResponse.getUser() != null && loginResponse.getUser().getActive().equals(AppUtils.OrderState.DEPORTED.name())) {
			final AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(this, R.layout.dialog_vert_title_text_btn, this.getString(R.string.you_are_in_black_list_with_reason), this.getString(R.string.block_user), this.getString(R.string.call_with_support));
			messageDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					// The confirm button dials the number stored under q4 in the SETTING scope.
					final String getPhone = LoginOrRegisterActivity.this.prefs.getPref(PreferencesStore.PrefScope.SETTING, "q4", "");
					AppUtils.dialPhone(view.getContext(), getPhone);
				}
			});
			messageDialog.setSecondButton(this.getString(R.string.cancel), new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					messageDialog.dialog.dismiss();
				}
			});
		} else if (this.returnResult) {
			Intent intent = new Intent();
			if (loginResponse != null) {
				// When there is no response, ss4 is false.
				intent.putExtra("ss4", loginResponse.getStatus());
			} else {
				intent.putExtra("ss4", false);
			}
			setResult(RESULT_OK, intent);
			finish();
		} else if (AppUtils.isNotEmpty(storeList) && storeList.size() == 1) {
			prefs.saveUserPref("q20", String.valueOf(storeList.get(0).getId()));
			Intent branchSelectIntent = new Intent(this, BranchSelectActivity.class);
			branchSelectIntent.putExtra("qq9", storeList);
			startActivity(branchSelectIntent);
		} else {
			Intent i = new Intent(this, StoresSelectActivity.class);
			i.putExtra("qq9", storeList);
			// CLEAR_TOP removes any activities that sit above an existing StoresSelectActivity
			// instance.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	/**
	 * Returns true only when the location manager lists a GPS provider. A null manager or a null
	 * provider list returns false.
	 */
	private boolean isGpsSupported(Context context){
		LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (mgr == null)
			return false;

		final List<String> providers = mgr.getAllProviders();
		if (providers == null)
			return false;

		return providers.contains(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Looks up views and creates the PreferencesStore. It must run after setContentView and after
	 * onCreate has read the reagent extras, because it decides whether the reagent section is
	 * visible.
	 */
	private void bindViews(final Bundle savedInstanceState) {

		this.loadingBar = this.findViewById(R.id.progress);

		this.prefs = new PreferencesStore(this);
		this.phoneStepLayout = findViewById(R.id.alor_lv_get_phone_number);
		this.loadingFrame = LoginOrRegisterActivity.this.findViewById(R.id.frame_progress);
		AppUtils.setEmptyClickListener(loadingFrame);
		this.phoneFieldLayout = findViewById(R.id.alor_ll_around_edit_text_phone_number);
		this.phoneField = findViewById(R.id.alor_met_phone_number);
		this.idImage = findViewById(R.id.just_id_img2);
		this.stepView = findViewById(R.id.step_view);
		// Mirrors the StepView horizontally on API 19 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.stepView.setScaleX(-1);
		}
		this.nextButton = findViewById(R.id.alor_tv_button_get_phone_number);
		this.nameStepLayout = findViewById(R.id.alor_lv_set_name);
		this.firstNameField = findViewById(R.id.alor_met_first_name);
		this.firstNameField.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		this.lastNameField = findViewById(R.id.alor_met_last_name);
		this.reagentField = findViewById(R.id.alor_met_reagent);
		this.reagentLayout = findViewById(R.id.alor_ll_around_edit_text_reagent);
		this.reagentNameText = findViewById(R.id.alor_tv_name_of_reagent);
		// The reagent section is shown and prefilled only when both the code and the title from
		// the extras are non-blank. Otherwise all three of its views are hidden.
		if (AppUtils.isNotBlank(this.reagentCode) && AppUtils.isNotBlank(this.reagentTitle)) {
			this.reagentLayout.setVisibility(View.VISIBLE);
			this.reagentField.setVisibility(View.VISIBLE);
			this.reagentNameText.setVisibility(View.VISIBLE);
			this.reagentNameText.setText(this.getString(R.string.reagent_str, this.reagentTitle));
			this.reagentField.setText(this.reagentCode);
		}
		else {
			this.reagentLayout.setVisibility(View.GONE);
			this.reagentField.setVisibility(View.GONE);
			this.reagentNameText.setVisibility(View.GONE);
		}
		this.setNameButton = findViewById(R.id.alor_tv_button_set_name);
		this.cancelLocationView = findViewById(R.id.alor_frame_cancel_location);
		this.addressStepLayout = findViewById(R.id.alor_lv_set_address);
		this.aroundAreaLayout = findViewById(R.id.alor_ll_around_area);
		this.exactAddressLayout = findViewById(R.id.alor_ll_around_edit_text_exact_address);
		this.postalCodeLayout = findViewById(R.id.alor_ll_around_edit_text_postal_code);
		// The address and postal fields stay hidden until showAreaPicker reveals them after an
		// area is chosen.
		this.exactAddressLayout.setVisibility(View.GONE);
		this.postalCodeLayout.setVisibility(View.GONE);
		this.areaNameText = findViewById(R.id.alor_tv_area_name);
		this.addressField = findViewById(R.id.alor_met_address);
		this.postalCodeField = findViewById(R.id.alor_met_postal_code);
		this.setAddressButton = findViewById(R.id.alor_tv_button_set_address);
		this.exactAddressText = findViewById(R.id.alor_tv_exact_address);
		this.postalCodeText = findViewById(R.id.alor_tv_postal_code);
		this.exactAddressText.setVisibility(View.GONE);
		this.postalCodeText.setVisibility(View.GONE);
		this.saveAddressButton = findViewById(R.id.alor_tv_button_save_in_address);
		this.mapStepLayout = findViewById(R.id.alor_lv_set_map);
		this.locationIcon = findViewById(R.id.alor_iv_location);
		this.mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.alor_map_view);

	}

	// The 4-digit code starts five characters after the first colon of the SMS
	private int parseSmsCode(final String sms) {
		// Example: in "pin:    4821", the colon is at index 3, so the token starts at 8 and
		// substring(8, 12) gives 4821.
		final int tokenStart = sms.indexOf(":") + 5;
		final int tokenLength = 4;
		final String token = sms.substring(tokenStart, tokenStart + tokenLength);
		int value = 0;
		if (token.length() == 4)
			value = Integer.parseInt(token);
		// Tokens below 1000, such as 0123, and anything above 9999 become 0. SmsReceiver treats 0
		// as "no code found".
		if (value < 1000 || value > 9999)
			value = 0;
		return value;
	}

	/**
	 * Sends the registration built by submitAddress. It adds the user token, the phone and code
	 * captured at pin submit, and device details, then encrypts the request in the same two-part
	 * form as sendCode. RegisterCallback handles the reply.
	 */
	final void sendRegistration(final Context context, final RegisterRequest address2) {

		AppUtils.showLoading(context, this.loadingFrame, this.loadingBar);
		String url = "", part1 = "", part2 = "", part3 = "";
		AesCipher aesCipher = null;
		try {
			aesCipher = new AesCipher();
			aesCipher.setPassword("");
			url = aesCipher.decrypt("");
			part1 = aesCipher.decrypt("");
			part2 = aesCipher.decrypt("");
			part3 = aesCipher.decrypt("");

		} catch (Exception e) {
			e.printStackTrace();
		}
		final CipherHelper cipherHelper = new CipherHelper(aesCipher);

		final String sessionKey = AppUtils.getSessionKey(context);

		this.prefs = AppUtils.getSettingsOrDefault(context, this.prefs);
		ClientInfo clientInfo = new ClientInfo(this.prefs);

		// The user token goes into the delivery-place field and the verified phone number into the
		// house-number field. This overwrites the phone that submitAddress read from phoneField.
		address2.setDeliveryPlace(AppUtils.getUserToken(this.prefs));
		address2.setHouseNumber(this.phoneNumber);
		address2.setCode(this.verificationCode);
		address2.setLocation(clientInfo);
		if (address2.getLocation() != null) {
			address2.getLocation().markAsAndroid();
			// The event-message field carries manufacturer--model, and the ip-address field
			// carries the SDK level as text.
			address2.getLocation().setEventMessage(Build.MANUFACTURER + "--" + Build.MODEL);
			address2.getLocation().setIpAddress(String.valueOf(Build.VERSION.SDK_INT));
		}
		String address2Json = AppUtils.createGson().toJson(address2);
		cipherHelper.setKey(sessionKey);
		final String address2Encrypted = Base64.encodeToString(cipherHelper.encrypt(address2Json), Base64.NO_WRAP);
		cipherHelper.setKey("");
		final String sessionKeyEncrypted = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);
		final ArrayList<String> fields = new ArrayList<>();
		fields.add(address2Encrypted);
		fields.add(sessionKeyEncrypted);

		this.registerCall = new ApiClient(url).service().request(part1 + part2 + part3, fields);
		// RegisterCallback keeps the request object so a retry can resend it unchanged.
		this.registerCall.enqueue(new RegisterCallback(this, context, cipherHelper, sessionKey, address2));

	}

	/**
	 * Request code 1010 is answered in onRequestPermissionsResult.
	 */
	private void requestLocationPermission() {
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				1010);
	}

	/**
	 * Opens the phone-number hint picker, whose result arrives in onActivityResult under 1006.
	 * Nothing happens if the auto-managed client is not connected yet.
	 */
	private void requestPhoneHint() {
		final HintRequest hintRequest = new HintRequest.Builder()
				.setPhoneNumberIdentifierSupported(true)
				.build();
		final PendingIntent pendingIntent = Auth.CredentialsApi.getHintPickerIntent(this.signInClient, hintRequest);
		if (this.signInClient.isConnected()) {
			try {
				this.startIntentSenderForResult(pendingIntent.getIntentSender(), 1006, null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * lift true plays scale_down while the map is being dragged. false plays scale_up once the
	 * camera stops.
	 */
	private void animatePin(Context context, boolean lift) {
		Animation scale;
		if (lift) {
			scale = AnimationUtils.loadAnimation(context, R.anim.scale_down);
		} else {
			scale = AnimationUtils.loadAnimation(context, R.anim.scale_up);
		}
		this.locationIcon.startAnimation(scale);
    }

	/**
	 * Ticks once per second and writes the remaining time into the resend label as mm:ss. Example:
	 * 45500 ms gives 0 minutes and 45 - 0 = 45 seconds, shown as "00:45".
	 */
	private void startCountdown(final long time) {

		this.countDownTimer = new CountDownTimer(time, 1000) {

			public void onTick(long millisUntilFinished) {

				final String hms = "" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
				);
				// On API 19 and later, ticks are skipped once the label is detached. Older
				// versions cannot check attachment, so they wrap the update in a try block
				// instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					if (LoginOrRegisterActivity.this.codeDialog == null || LoginOrRegisterActivity.this.codeDialog.resendText == null ||
							!LoginOrRegisterActivity.this.codeDialog.resendText.isAttachedToWindow())
						return;
					LoginOrRegisterActivity.this.codeDialog.resendText.setText(String.format(LoginOrRegisterActivity.this.getString(R.string.send_code_again_in_time), hms));
				} else {

					try {
						if (LoginOrRegisterActivity.this.codeDialog == null) {
							return;
						}
						if (LoginOrRegisterActivity.this.codeDialog.resendText == null)
							return;
						LoginOrRegisterActivity.this.codeDialog.resendText.setText(
								String.format(LoginOrRegisterActivity.this.getString(R.string.send_code_again_in_time), hms));
					} catch (Exception ignored) {
					}
				}
			}

			// When the countdown ends, the label turns into a live resend link. Tapping it calls
			// sendCode with the open dialog, which takes the resend path in PhoneVerifyCallback.
			public void onFinish() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					if (LoginOrRegisterActivity.this.codeDialog == null || LoginOrRegisterActivity.this.codeDialog.resendText == null || !LoginOrRegisterActivity.this.codeDialog.resendText.isAttachedToWindow())
						return;
					LoginOrRegisterActivity.this.codeDialog.resendText.setText(LoginOrRegisterActivity.this.getString(R.string.send_code_again));
					LoginOrRegisterActivity.this.codeDialog.resendText.setTextColor(LoginOrRegisterActivity.this.getResources().getColor(R.color.alor_dialog_send_again_text_accept));
					LoginOrRegisterActivity.this.codeDialog.resendText.setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The label is greyed out as soon as it is tapped.
									// PhoneVerifyCallback then replaces its listener after a
									// successful resend.
									LoginOrRegisterActivity.this.codeDialog.resendText.setTextColor(
											LoginOrRegisterActivity.this.getResources().getColor(R.color.alor_dialog_send_again_text));
									LoginOrRegisterActivity.this.sendCode(LoginOrRegisterActivity.this, LoginOrRegisterActivity.this.phoneField.getText().toString(),
											LoginOrRegisterActivity.this.codeDialog);
								}
							}
					);
				} else {
					try {
						// Before API 19 the attachment check is replaced by checking whether the
						// activity's root view is shown.
						if (LoginOrRegisterActivity.this.codeDialog == null || LoginOrRegisterActivity.this.codeDialog.resendText == null || !getWindow().getDecorView().getRootView().isShown())
							return;
						LoginOrRegisterActivity.this.codeDialog.resendText.setText(LoginOrRegisterActivity.this.getString(R.string.send_code_again));
						LoginOrRegisterActivity.this.codeDialog.resendText.setTextColor(LoginOrRegisterActivity.this.getResources().getColor(R.color.alor_dialog_send_again_text_accept));
						LoginOrRegisterActivity.this.codeDialog.resendText.setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										LoginOrRegisterActivity.this.codeDialog.resendText.setTextColor(
												LoginOrRegisterActivity.this.getResources().getColor(R.color.alor_dialog_send_again_text));
										LoginOrRegisterActivity.this.sendCode(LoginOrRegisterActivity.this, LoginOrRegisterActivity.this.phoneField.getText().toString(),
												LoginOrRegisterActivity.this.codeDialog);
									}
								}
						);
					} catch (Exception ignored) {
					}
				}
			}
		}.start();

	}

	/**
	 * Returns false and marks the failing fields. An area must be picked first; if none is, only
	 * the snackbar appears. Otherwise the address must be at least 10 trimmed characters and the
	 * postal code at most 10. Example: the address "12 Main" has 7 characters and gets the
	 * invalid-address error.
	 */
	private Boolean validateAddress() {
		Boolean result = true;
		if (this.areaId == null || this.areaId.equals("")) {
			result = false;
			AppUtils.showSnackbar(this, this.getString(R.string.plz_select_your_area), Snackbar.LENGTH_SHORT);

		} else {
			if (this.addressField != null && this.addressField.getText().toString().trim().length() == 0) {
				result = false;
				this.addressField.setError(this.getString(R.string.plz_enter_your_address));
			} else if (this.addressField != null && this.addressField.getText().toString().trim().length() < 10) {
				result = false;
				this.addressField.setError(this.getString(R.string.plz_enter_valid_address));
			}
			if ((this.postalCodeField != null && this.postalCodeField.getText().toString().trim().length() < 0) || this.postalCodeField.getText().toString().trim().length() > 10) {
				result = false;
				this.postalCodeField.setError(this.getString(R.string.plz_enter_valid_postal_code));
			}

		}
		return result;
	}

	/**
	 * The picker is not cancellable, so the user must choose a region. The choice stores its id,
	 * reveals the address and postal inputs and dismisses the dialog.
	 */
	final void showAreaPicker(ArrayList<Region> areas) {
		final AreaPickerDialog<Region> dialog = new AreaPickerDialog<>(this, this.getString(R.string.area_or_city), this.getString(R.string.type_your_area_or_city), null, areas, new ItemClickListener<Region>() {

			@Override
			public void onItemClick(final SearchDialog dialog, final Region item, final int position) {
				LoginOrRegisterActivity.this.areaNameText.setText(item.getTitle());
				LoginOrRegisterActivity.this.areaId = "" + item.getId();
				LoginOrRegisterActivity.this.exactAddressLayout.setVisibility(View.VISIBLE);
				LoginOrRegisterActivity.this.postalCodeLayout.setVisibility(View.VISIBLE);
				LoginOrRegisterActivity.this.exactAddressText.setVisibility(View.VISIBLE);
				LoginOrRegisterActivity.this.postalCodeText.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Used when the hint picker returns nothing usable, so the user types the number by hand.
	 */
	private void focusPhoneField() {
		LoginOrRegisterActivity.this.phoneField.setEnabled(true);
		LoginOrRegisterActivity.this.phoneField.requestFocus();
		AppUtils.showKeyboard(LoginOrRegisterActivity.this, LoginOrRegisterActivity.this.phoneField);
	}

	/**
	 * The location icon confirms the current map centre and submits. The cancel view submits with
	 * no coordinates. The indefinite drag-hint snackbar is built here, and tapping its text
	 * dismisses it.
	 */
	private void setupLocationControls() {

		this.locationIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginOrRegisterActivity.this.googleMap != null) {
					// If the map is not ready, the last value recorded by the camera-idle listener
					// is kept.
					LoginOrRegisterActivity.this.selectedLocation = LoginOrRegisterActivity.this.googleMap.getCameraPosition().target;
				}
				LoginOrRegisterActivity.this.submitAddress();
			}
		});
		this.cancelLocationView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoginOrRegisterActivity.this.selectedLocation = null;
						LoginOrRegisterActivity.this.submitAddress();
					}
				});
		this.snackbar = Snackbar.make(this.findViewById(android.R.id.content), this.getString(R.string.with_drag_select_your_location), Snackbar.LENGTH_INDEFINITE);
		final TextView textView = this.snackbar.getView().findViewById(R.id.snackbar_text);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		}
		textView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoginOrRegisterActivity.this.snackbar.dismiss();
					}
				});
    }

	/**
	 * Shows step 1, hides the overlay and wires the phone input, the hint image and the shared
	 * next button.
	 */
	private void setupPhoneStep() {
		showStep(1);
		AppUtils.hideViews(this, this.loadingFrame, this.loadingBar);
		this.idImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginOrRegisterActivity.this.requestPhoneHint();
			}
		});
		hideKeyboard();
		this.phoneField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// Any edit that removes the 09 prefix resets the text to 09 with the cursor at the
				// end. The setText call runs this watcher again, and that second pass keeps the
				// prefix.
				if (!s.toString().startsWith("09")) {
					LoginOrRegisterActivity.this.phoneField.setText("09");
					Selection.setSelection(LoginOrRegisterActivity.this.phoneField.getText(), LoginOrRegisterActivity.this.phoneField.getText().length());

				}

				// More than 11 characters turns the field red. Example: 091234567890 has 12
				// characters and is marked.
				if (s.toString().length() > 11) {
					LoginOrRegisterActivity.this.phoneField.setTextColor(Color.RED);
					LoginOrRegisterActivity.this.phoneFieldLayout.setBackgroundResource(R.drawable.around_edit_text_error);
				} else {
					LoginOrRegisterActivity.this.phoneField.setTextColor(LoginOrRegisterActivity.this.getResources().getColor(R.color.alor_edit_text_phone_number));
					LoginOrRegisterActivity.this.phoneFieldLayout.setBackgroundResource(R.drawable.alor_around_edit_text);
				}
			}
		});
		this.phoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					LoginOrRegisterActivity.this.nextButton.callOnClick();
					return true;
				}
				return false;
			}
		});
		this.nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action depends on the StepView index. Index 0 requires exactly 11 characters
				// and sends the first code with a null dialog. Indices 1 and 2 only advance the
				// StepView. Any later index marks it done.
				if (LoginOrRegisterActivity.this.stepView.getCurrentStep() == 0) {
					if (LoginOrRegisterActivity.this.phoneField.length() != 11)
						LoginOrRegisterActivity.this.phoneField.setError(LoginOrRegisterActivity.this.getString(R.string.error_in_phone_number));
					else
						LoginOrRegisterActivity.this.sendCode(LoginOrRegisterActivity.this, LoginOrRegisterActivity.this.phoneField.getText().toString(), null);
				} else if (LoginOrRegisterActivity.this.stepView.getCurrentStep() == 1) {
					final int nextStep = LoginOrRegisterActivity.this.stepView.getCurrentStep() + 1;
					LoginOrRegisterActivity.this.stepView.go(nextStep, true);
				} else if (LoginOrRegisterActivity.this.stepView.getCurrentStep() == 2) {
					final int nextStep = LoginOrRegisterActivity.this.stepView.getCurrentStep() + 1;
					LoginOrRegisterActivity.this.stepView.go(nextStep, true);
				} else {
					LoginOrRegisterActivity.this.stepView.done(true);

				}
			}
		});
    }

	/**
	 * The area row loads or opens the area picker. Set-address validates and then opens the map
	 * step. Save validates and submits without coordinates.
	 */
	private void setupAddressStep() {
		this.aroundAreaLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginOrRegisterActivity.this.fetchAreas(LoginOrRegisterActivity.this);
			}
		});

		this.setAddressButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginOrRegisterActivity.this.validateAddress()) {
					showStep(4);
				}
			}
		});

		this.postalCodeField.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Postal codes of up to 10 trimmed characters keep the normal style, and longer
				// ones turn red.
				if ((s.toString().trim().length() >= 0) && (s.toString().trim().length() <= 10)) {
					LoginOrRegisterActivity.this.postalCodeField.setTextColor(LoginOrRegisterActivity.this.getResources().getColor(R.color.alor_edit_text_phone_number));

					LoginOrRegisterActivity.this.postalCodeLayout.setBackgroundResource(R.drawable.alor_around_edit_text);

				} else {
					LoginOrRegisterActivity.this.postalCodeField.setTextColor(Color.RED);
					LoginOrRegisterActivity.this.postalCodeLayout.setBackgroundResource(R.drawable.around_edit_text_error);
				}
			}
		});

		this.postalCodeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					LoginOrRegisterActivity.this.setAddressButton.callOnClick();
					return true;
				}
				return false;
			}
		});

		this.saveAddressButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginOrRegisterActivity.this.validateAddress()) {
					LoginOrRegisterActivity.this.selectedLocation = null;
					LoginOrRegisterActivity.this.submitAddress();
				}

			}

		});
    }

	/**
	 * The first name needs at least 2 trimmed characters and the last name at least 3. Both errors
	 * are shown together, and step 3 opens only when both pass. Example: Al passes, but a family
	 * name of Li fails.
	 */
	private void setupNameStep() {

		this.setNameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean validate = true;
				if (LoginOrRegisterActivity.this.firstNameField.getText().toString().trim().length() == 0 || LoginOrRegisterActivity.this.firstNameField.getText().toString().trim().length() < 2) {
					validate = false;
					LoginOrRegisterActivity.this.firstNameField.setError(LoginOrRegisterActivity.this.getString(R.string.plz_enter_valid_name));
				}
				if (LoginOrRegisterActivity.this.lastNameField.getText().toString().trim().length() == 0 || LoginOrRegisterActivity.this.lastNameField.getText().toString().trim().length() < 3) {
					validate = false;
					LoginOrRegisterActivity.this.lastNameField.setError(LoginOrRegisterActivity.this.getString(R.string.plz_enter_valid_family));
				}
				if (validate) {
					showStep(3);
				}
			}
		});
		this.lastNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					LoginOrRegisterActivity.this.setNameButton.callOnClick();
					return true;
				}
				return false;
			}
		});
    }

	/**
	 * Sends the phone and entered code, carried in the device-name and error-code fields, along
	 * with store type, app version 46 and device details. The submit button's progress encodes
	 * state: 0 is idle, 1 is in flight, -1 is error and 100 is done.
	 */
	private void verifyCode(final Context context, String phoneNumber, String code) {
		// Going through 0 and then 1 puts the button into its indeterminate spinner. Since submit
		// only accepts a tap at progress 0 or -1, repeat taps are ignored while this request runs.
		codeDialog.submitButton.setProgress(0);
		codeDialog.submitButton.setProgress(1);
		this.prefs = AppUtils.getSettingsOrDefault(context, this.prefs);

		String url = "", part1 = "", part2 = "", part3 = "";
		AesCipher aesCipher = null;
		try {
			aesCipher = new AesCipher();
			aesCipher.setPassword("");
			url = aesCipher.decrypt("");
			part1 = aesCipher.decrypt("");
			part2 = aesCipher.decrypt("");
			part3 = aesCipher.decrypt("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final CipherHelper cipherHelper = new CipherHelper(aesCipher);

		ClientInfo clientInfo = new ClientInfo(this.prefs);
		clientInfo.setDeviceName(phoneNumber);
		clientInfo.setErrorCode(code);
		clientInfo.markAsAndroid();
		clientInfo.setEventAction(AppUtils.storeType.getString());
		clientInfo.setAppVersion(String.valueOf(46));
		clientInfo.setEventMessage(Build.MANUFACTURER + "--" + Build.MODEL);
		clientInfo.setIpAddress(String.valueOf(Build.VERSION.SDK_INT));

		final String sessionKey = AppUtils.getSessionKey(context);

		String clientInfoJson = AppUtils.createGson().toJson(clientInfo);
		cipherHelper.setKey(sessionKey);
		final String clientInfoEncrypted = Base64.encodeToString(cipherHelper.encrypt(clientInfoJson), Base64.NO_WRAP);
		cipherHelper.setKey("");
		final String sessionKeyEncrypted = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);
		final ArrayList<String> fields = new ArrayList<>();
		fields.add(clientInfoEncrypted);
		fields.add(sessionKeyEncrypted);

		this.verifyCall = new ApiClient(url).service().request(part1 + part2 + part3, fields);
		this.verifyCall.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// Replies that arrive after the dialog closed or its button was detached are
				// ignored.
				if (LoginOrRegisterActivity.this.codeDialog == null || LoginOrRegisterActivity.this.codeDialog.submitButton == null || !ViewCompat.isAttachedToWindow(LoginOrRegisterActivity.this.codeDialog.submitButton))
					return;
				if (!response.isSuccessful()) {
					AppUtils.handleErrorCode(context, response.code(), true);
					// After an HTTP error, the resend label is recoloured as available and the
					// button shows its error state.
					LoginOrRegisterActivity.this.codeDialog.resendText.setTextColor(LoginOrRegisterActivity.this.getResources().getColor(R.color.alor_dialog_send_again_text_accept));
					LoginOrRegisterActivity.this.codeDialog.submitButton.setProgress(-1);
					return;
				}
				String result = null;
				result = response.body();
				cipherHelper.setKey(sessionKey);
				// The reply is decrypted with the same session key used for the request. If that
				// fails, result keeps the raw body for the parser.
				try {
					result = new String(cipherHelper.decrypt(result), "utf-8");
				} catch (Exception e) {
					//if it was not encrypted
				}

				try {
					LoginOrRegisterActivity.this.loginResponse = AppUtils.createGson().fromJson(result, LoginResponse.class);
				} catch (Exception e) {
					AppUtils.handleErrorCode(context, response.code(), true);
					LoginOrRegisterActivity.this.codeDialog.submitButton.setProgress(-1);
					return;
				}

				// A null or false status means the code was rejected. The pin field turns red and
				// the button can be tapped again.
				if (LoginOrRegisterActivity.this.loginResponse.getStatus() == null || !LoginOrRegisterActivity.this.loginResponse.getStatus()) {
					LoginOrRegisterActivity.this.codeDialog.codeField.setTextColor(LoginOrRegisterActivity.this.getResources().getColor(R.color.around_edit_text_error));
					LoginOrRegisterActivity.this.codeDialog.codeLayout.setBackgroundResource((R.drawable.around_edit_text_error));

					Toast.makeText(context, LoginOrRegisterActivity.this.getText(R.string.your_code_is_not_valid), Toast.LENGTH_SHORT).show();
					LoginOrRegisterActivity.this.codeDialog.submitButton.setProgress(-1);
				} else {
					// On success the countdown stops so it cannot revive the resend link.
					if (LoginOrRegisterActivity.this.countDownTimer != null)
						LoginOrRegisterActivity.this.countDownTimer.cancel();
					LoginOrRegisterActivity.this.codeDialog.submitButton.setProgress(100);
					// New users, or users without a name, close the dialog at 500 ms and see the
					// name step at 700 ms. Everyone else goes to handleLoginResult at 500 ms, and
					// that method closes the dialog itself.
					if (LoginOrRegisterActivity.this.loginResponse.getNewUser() || (LoginOrRegisterActivity.this.loginResponse.getUser() != null &&
							!AppUtils.isNotBlank(LoginOrRegisterActivity.this.loginResponse.getUser().getName()))) {
						final Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Cancelling also fires the dialog's cancel listener, which stops
								// the timer and clears codeDialog.
								LoginOrRegisterActivity.this.codeDialog.dialog.cancel();
								LoginOrRegisterActivity.this.codeDialog = null;

							}
						}, 500);
						final Handler handler2 = new Handler();
						handler2.postDelayed(new Runnable() {
							@Override
							public void run() {
								LoginOrRegisterActivity.this.showStep(2);
							}
						}, 700);
					} else {
						final Handler handler2 = new Handler();
						handler2.postDelayed(new Runnable() {
							@Override
							public void run() {
								LoginOrRegisterActivity.this.handleLoginResult(LoginOrRegisterActivity.this.loginResponse);
							}
						}, 500);
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				if (LoginOrRegisterActivity.this.codeDialog == null || LoginOrRegisterActivity.this.codeDialog.submitButton == null || !ViewCompat.isAttachedToWindow(LoginOrRegisterActivity.this.codeDialog.submitButton))
					return;
				Toast.makeText(context, LoginOrRegisterActivity.this.getText(R.string.error_in_connection_check_your_connection), Toast.LENGTH_SHORT).show();
				LoginOrRegisterActivity.this.codeDialog.submitButton.setProgress(-1);
			}
		});
	}

	/**
	 * Everything inside runs only on the first call, when the location client is built. The
	 * settings check asks for high-accuracy location. If the check needs resolution, the system
	 * dialog opens under request code 199, which onActivityResult passes to its default branch.
	 */
	private void requestLocationSettings() {
		if (this.locationClient == null) {
			this.locationClient = new GoogleApiClient.Builder(LoginOrRegisterActivity.this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

						@Override
						public void onConnected(Bundle bundle) {

						}

						@Override
						public void onConnectionSuspended(final int cause) {
							// The client reconnects whenever its connection is suspended.
							LoginOrRegisterActivity.this.locationClient.connect();
						}
					})
					.addOnConnectionFailedListener(
							new GoogleApiClient.OnConnectionFailedListener() {
								@Override
								public void onConnectionFailed(ConnectionResult connectionResult) {
									Log.d("Location error", "Location error " + connectionResult.getErrorCode());
								}
							}
					).build();
			LoginOrRegisterActivity.this.locationClient.connect();


			final LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			// 30000 ms × 3600 is 108,000,000 ms, or 30 hours. The request is used only for the
			// settings check, never for updates.
			locationRequest.setInterval(30000L * 3600L);
			locationRequest.setFastestInterval(30000L * 3600L);
			final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
					.addLocationRequest(locationRequest);
			builder.setAlwaysShow(true);
			LocationServices.SettingsApi.checkLocationSettings(LoginOrRegisterActivity.this.locationClient, builder.build())
					.setResultCallback(new ResultCallback<LocationSettingsResult>() {
				@Override
				public void onResult(final LocationSettingsResult result) {
					final Status status = result.getStatus();
					switch (status.getStatusCode()) {
						case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
							try {
								status.startResolutionForResult(LoginOrRegisterActivity.this, 199);
								Intent intent = new Intent();

								LoginOrRegisterActivity.this.setResult(RESULT_OK, intent);
							} catch (final IntentSender.SendIntentException e) {
							}
							break;
					}
				}
			});
		}
	}

	/**
	 * Opens the picker directly when areas are cached. Otherwise it shows the overlay and sends an
	 * encrypted ClientInfo request whose reply goes to LoginAreaCallback.
	 */
	final void fetchAreas(Context context) {
		if (this.areas == null || this.areas.size() == 0) {
			AppUtils.showLoading(context, this.loadingFrame, this.loadingBar);
			String url = "", part1 = "", part2 = "", part3 = "";
			AesCipher aesCipher = null;
			try {
				aesCipher = new AesCipher();
				aesCipher.setPassword("");
				url = aesCipher.decrypt("");
				part1 = aesCipher.decrypt("");
				part2 = aesCipher.decrypt("");
				part3 = aesCipher.decrypt("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			final CipherHelper cipherHelper = new CipherHelper(aesCipher);

			final String sessionKey = AppUtils.getSessionKey(context);

			// The ClientInfo is built from prefs before prefs are refreshed on the next line.
			final ClientInfo clientInfo = new ClientInfo(this.prefs);

			this.prefs = AppUtils.getSettingsOrDefault(context, this.prefs);

			String clientInfoJson = AppUtils.createGson().toJson(clientInfo);
			cipherHelper.setKey(sessionKey);
			final String clientInfoEncrypted = Base64.encodeToString(cipherHelper.encrypt(clientInfoJson), Base64.NO_WRAP);
			cipherHelper.setKey("");
			final String sessionKeyEncrypted = Base64.encodeToString(cipherHelper.encrypt(sessionKey), Base64.NO_WRAP);
			final ArrayList<String> fields = new ArrayList<>();
			fields.add(clientInfoEncrypted);
			fields.add(sessionKeyEncrypted);

			this.areaCall = new ApiClient(url).service().request(part1 + part2 + part3, fields);
			this.areaCall.enqueue(new LoginAreaCallback(this, context, cipherHelper, sessionKey));
		} else {
			LoginOrRegisterActivity.this.showAreaPicker(LoginOrRegisterActivity.this.areas);
		}
	}

	/**
	 * Returns the network provider's last fix, or the GPS fix when the network gives none. It
	 * returns null when both providers are off. A missing fix ends in a NullPointerException,
	 * which yields (0, 0), and setupMap treats that as "no location".
	 */
	@SuppressLint("MissingPermission")
	public LatLng getLastKnownLatLng(Context mContext) {

		try {
			LocationManager mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			Criteria mCriteria = new Criteria();

			String mProvider = mLocationManager != null ? mLocationManager.getBestProvider(mCriteria, false) : null;
			Location location = mLocationManager != null ? mLocationManager.getLastKnownLocation(mProvider) : null;

			boolean isGPSEnabled = mLocationManager != null ? mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) : false;

			boolean isNetworkEnabled = mLocationManager != null ? mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) : false;

			if (!isGPSEnabled && !isNetworkEnabled) {
				return null;
			}
			if (isNetworkEnabled) {
				location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}

			if (isGPSEnabled) {
				if (location == null) {
					location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
			}
			return new LatLng(location.getLatitude(), location.getLongitude());
		} catch (NullPointerException e) {
			return new LatLng(0.0, 0.0);
		} catch (Exception e) {
			e.printStackTrace();
			return new LatLng(0.0, 0.0);
		}

	}

	/**
	 * Hides the keyboard only when some view has focus, because the window token comes from that
	 * view.
	 */
	public void hideKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Keeps the map and enables the my-location layer, or asks for permission when neither fine
	 * nor coarse location is granted. A drag gesture lifts the pin and hides the hint. When the
	 * camera stops, the pin drops and its target becomes selectedLocation.
	 */
	public void setupMap(final GoogleMap theMap) {
		this.googleMap = theMap;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestLocationPermission();
		} else {
			this.enableMyLocation();
		}
		this.googleMap.setOnCameraMoveStartedListener(

				new GoogleMap.OnCameraMoveStartedListener() {
					@Override
					public void onCameraMoveStarted(int reason) {
						if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
							LoginOrRegisterActivity.this.animatePin(LoginOrRegisterActivity.this, true);
							if (LoginOrRegisterActivity.this.snackbar != null && LoginOrRegisterActivity.this.snackbar.isShown())
								LoginOrRegisterActivity.this.snackbar.dismiss();
						}
					}
				}

		);

		this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

			@Override
			public void onCameraIdle() {
				LoginOrRegisterActivity.this.animatePin(LoginOrRegisterActivity.this, false);
				LoginOrRegisterActivity.this.selectedLocation = LoginOrRegisterActivity.this.googleMap.getCameraPosition().target;
			}
		});
		LatLng myLocation = null;
		// The last known location is read only when both fine and coarse permission are granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			myLocation = this.getLastKnownLatLng(this);
		}
		// The camera falls back to fixed coordinates at zoom 13 when the location layer is off,
		// there is no fix, or either coordinate is 0. Otherwise it goes to the user's fix at zoom
		// 16.
		if (!this.googleMap.isMyLocationEnabled() || myLocation == null || myLocation.latitude == 0.0 || myLocation.longitude == 0.0) {
            final LatLng defaultLocation = new LatLng(34.0972184, 49.723025);
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 13));
        } else {
			this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation, 16));
		}
	}

	/**
	 * Builds the RegisterRequest from the step fields. Lat and lng are written as decimal strings
	 * when a location is set and as empty strings when it is not. The house number set here is
	 * later replaced by sendRegistration.
	 */
	public void submitAddress() {
		RegisterRequest address = new RegisterRequest();
		address.setHouseNumber(this.phoneField.getText().toString());
		if (this.selectedLocation != null) {
			address.setLat("" + this.selectedLocation.latitude);
			address.setLng("" + this.selectedLocation.longitude);
		} else {
			address.setLat("");
			address.setLng("");
		}
		address.setName(this.firstNameField.getText().toString());
		address.setFamily(this.lastNameField.getText().toString());
		address.setReagentPhone(this.reagentField.getText().toString());
		if (this.areaId == null || this.areaId.equals("")) {
			address.setAddress(this.addressField.getText().toString());
			address.setPostalCode(this.postalCodeField.getText().toString());
			address.setAreaId(this.areaId);

		} else {
			address.setAddress(this.addressField.getText().toString());
			address.setPostalCode(this.postalCodeField.getText().toString());
			address.setAreaId(this.areaId);
		}
		this.sendRegistration(this, address);
    }

	/**
	 * Any exception thrown while enabling the layer is swallowed, so the map simply stays without
	 * it.
	 */
	@SuppressLint("MissingPermission")
	public void enableMyLocation() {
		if (this.googleMap != null) {
			try {
				this.googleMap.setMyLocationEnabled(true);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Handles hint-picker result 1006. A number starting with 09 is used as is. Otherwise +98 is
	 * replaced with 0, so +989121234567 becomes 09121234567. If that still does not start with 09,
	 * or the pick was cancelled, the field is focused for typing. Null data does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1006:
				if (data != null) {
					if (resultCode == RESULT_OK) {
						final Credential cred = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
						String phone = cred.getId();
						if (phone.startsWith("09"))
							this.phoneField.setText(phone);
						else {
							phone = phone.replace("+98", "0");
							if (phone.startsWith("09"))
								this.phoneField.setText(phone);
							else
								focusPhoneField();
						}
					} else {
						focusPhoneField();
					}
				}
				break;

			default:
				break;
		}
	}


	/**
	 * Past the first step, this goes back one step: at StepView index i it shows step i, which is
	 * the previous step. Example: from the map at index 3 it shows step 3, the address step. At
	 * index 1, the name step, it instead finishes sign-in with the stored login reply.
	 */
	@Override
	public void onBackPressed() {
		if (this.stepView.getCurrentStep() > 0) {
			this.stepView.done(false);
			int currentStep = this.stepView.getCurrentStep();
			if (currentStep == 1) {
				this.handleLoginResult(this.loginResponse);
			} else {
				this.showStep(currentStep);
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The order matters. The SMS receiver is registered on the application context, and the extras
	 * are read before bindViews because reagent visibility depends on them. The auto-managed
	 * sign-in client is built before setupPhoneStep, whose hint image uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login_or_register);

		if (this.smsReceiver == null) {
			this.smsReceiver = new SmsReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
		getApplicationContext().registerReceiver(this.smsReceiver, filter, Context.RECEIVER_EXPORTED);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// The caller wants a result if either boolean extra is set.
			this.returnResult = extras.getBoolean("q6") || extras.getBoolean("");
			this.reagentCode = extras.getString("qq7", null);
			this.reagentTitle = extras.getString("qq6", null);
			storeList = (ArrayList<Service>) extras.getSerializable("qq9");
		}

		this.bindViews(savedInstanceState);

		this.signInClient = new GoogleApiClient.Builder(this)
				.addApi(Auth.CREDENTIALS_API)
				.enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
					@Override
					public void onConnectionFailed(ConnectionResult connectionResult) {

					}
				})
				.build();

		this.setupPhoneStep();
		this.setupNameStep();
		this.setupAddressStep();
		this.setupLocationControls();
	}

	/**
	 * Unregisters the SMS receiver from the same application context, cancels every pending
	 * request, stops the countdown and disconnects the location client.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.smsReceiver != null) {
			getApplicationContext().unregisterReceiver(this.smsReceiver);
		}
		if (this.verifyCall != null && !this.verifyCall.isCanceled()) {
			this.verifyCall.cancel();
		}
		if (this.sendCodeCall != null && !this.sendCodeCall.isCanceled()) {
			this.sendCodeCall.cancel();
		}
		if (this.registerCall != null && !this.registerCall.isCanceled()) {
			this.registerCall.cancel();
		}
		if (this.areaCall != null && !this.areaCall.isCanceled()) {
			this.areaCall.cancel();
		}
        if (this.countDownTimer != null)
            this.countDownTimer.cancel();
        if (this.locationClient != null)
            this.locationClient.disconnect();
    }

	/**
	 * Only request 1010 is handled. The first grant enables the location layer, and a denial does
	 * nothing.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1010) {
			if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
				// permission denied
			} else {
				this.enableMyLocation();
			}
		}
	}

	/**
	 * Listens for SMS Retriever broadcasts. On SUCCESS it parses the message. A non-zero code
	 * typed into an open dialog is submitted through the same click handler as a manual submit, so
	 * the 4-digit and progress checks still apply. Other statuses are ignored.
	 */
	public class SmsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
				Bundle extras = intent.getExtras();
				Status status = null;
				if (extras != null) {
					status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
				}

				if (status != null) {
					switch (status.getStatusCode()) {
						case CommonStatusCodes.SUCCESS:
							// Get SMS message contents
							String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
							int code = 0;
							if (message != null) {
								code = LoginOrRegisterActivity.this.parseSmsCode(message);
							}
							if (!(code == 0) && LoginOrRegisterActivity.this.codeDialog != null && LoginOrRegisterActivity.this.codeDialog.submitButton != null && LoginOrRegisterActivity.this.codeDialog.codeField != null
									&& LoginOrRegisterActivity.this.codeDialog.dialog.isShowing()) {
								LoginOrRegisterActivity.this.codeDialog.codeField.setText(String.valueOf(code));
								LoginOrRegisterActivity.this.codeDialog.submitButton.callOnClick();
							}
							break;
					}
				}
			}
		}
	}

	/**
	 * Creating an instance has side effects. It builds and shows the pin dialog unless the
	 * activity is destroyed, starts the SMS Retriever and starts a 60-second countdown. For this
	 * reason PhoneVerifyCallback constructs one only when none exists.
	 */
	public class CodeDialog {
		public Dialog dialog;
		public CircularProgressButton submitButton;
		public TextView resendText;
		public PinEntryEditText codeField;
		public LinearLayout codeLayout;

		public CodeDialog(final Context context) {
			this.dialog = new Dialog(context, R.style.DialogTheme1);
			try {
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			} catch (Exception ignored) {
			}
			this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The dialog cannot be dismissed with back or an outside tap. It closes only through
			// the close button, the success path or handleLoginResult.
			this.dialog.setCancelable(false);
			this.dialog.setContentView(R.layout.dialog_get_code);

			this.submitButton = this.dialog.findViewById(R.id.alor_dialog__ok_button);
			TextView titleText = this.dialog.findViewById(R.id.alor_dialog_tv_title_get_cod);
			this.resendText = this.dialog.findViewById(R.id.alor_dialog_tv_send_again_code);
			this.codeField = this.dialog.findViewById(R.id.alor_dialog_peet_send_code);
			this.codeLayout = this.dialog.findViewById(R.id.alor_dialog_lv_around_edit_text);
			AppCompatImageView cancelButton = this.dialog.findViewById(R.id.alor_dialog_close_btn);
			titleText.setText(String.format(LoginOrRegisterActivity.this.getString(R.string.we_send_code_to_number), LoginOrRegisterActivity.this.phoneField.getText().toString()));
			// SMS Retriever listening starts with each new dialog. Its success and failure results
			// are ignored.
			final  Task<Void> client = SmsRetriever.getClient(context).startSmsRetriever();
			client.addOnSuccessListener(new OnSuccessListener<Void>() {
				@Override
				public void onSuccess(final Void aVoid) {

				}
			});

			client.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(final Exception e) {

				}
			});
			this.submitButton.setIndeterminateProgressMode(true);
			this.submitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Fewer or more than 4 digits only mark the field. Verify starts only when the
					// button is idle (0) or in error (-1).
					if (CodeDialog.this.codeField != null && CodeDialog.this.codeField.length() != 4) {

						CodeDialog.this.codeLayout.setBackgroundResource(R.drawable.around_edit_text_error);

					} else if (CodeDialog.this.codeField != null && (CodeDialog.this.submitButton.getProgress() == 0 || CodeDialog.this.submitButton.getProgress() == -1)) {
						// The phone is read from phoneField at submit time. sendRegistration later
						// reuses it together with the stored code.
						LoginOrRegisterActivity.this.phoneNumber = LoginOrRegisterActivity.this.phoneField.getText().toString();
						LoginOrRegisterActivity.this.verifyCode(context, LoginOrRegisterActivity.this.phoneNumber, CodeDialog.this.codeField.getText().toString());

						CodeDialog.this.getActivity().verificationCode = CodeDialog.this.codeField.getText().toString();

					}
				}
			});
			this.codeField.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
				}

				@Override
				public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
				}

				@Override
				public void afterTextChanged(final Editable s) {
					// Exactly 4 characters uses the normal pin style. Any other length turns the
					// field red.
					if (CodeDialog.this.codeField != null && CodeDialog.this.codeField.length() != 4) {
						CodeDialog.this.codeField.setTextColor(CodeDialog.this.getActivity().getResources().getColor(R.color.around_edit_text_error));
						CodeDialog.this.codeLayout.setBackgroundResource((R.drawable.around_edit_text_error));
					} else {
						CodeDialog.this.codeField.setTextColor(CodeDialog.this.getActivity().getResources().getColor(R.color.pin_entry_text_color));
						CodeDialog.this.codeLayout.setBackgroundResource((R.drawable.alor_dialog_around_edit_text));
					}
				}
			});
			this.codeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						CodeDialog.this.submitButton.callOnClick();
						return true;
					}
					return false;
				}
			});
			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CodeDialog.this.dialog.cancel();
				}
			});
			if (!LoginOrRegisterActivity.this.isDestroyed()) {
				this.dialog.show();
			}
			// 60000 ms means the label starts at about 01:00 and counts down one second per tick.
			LoginOrRegisterActivity.this.startCountdown(60000L);
			this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling stops the resend timer and clears the activity's reference, so
					// the next send builds a fresh dialog.
					LoginOrRegisterActivity.this.countDownTimer.cancel();
					LoginOrRegisterActivity.this.codeDialog = null;
				}
			});
		}

		final LoginOrRegisterActivity getActivity() {
			return LoginOrRegisterActivity.this;
		}
	}
}
