/*
 * Provides the shared base for the app's screens: on create it opens a Toothpick scope for the
 * activity, injects storage, API and geocode dependencies, sets the status bar color by screen
 * type and starts a remote version check that can block the screen with an update dialog. Rx
 * subscriptions started by the helpers are collected in one CompositeDisposable that onCreate
 * creates and onDestroy disposes, so helpers that add to it must run after onCreate. Between
 * onStart and onStop every screen but SplashActivity is registered on the default EventBus, where
 * onEvent handles forced logout and push token sync. The remaining methods are dialog, toast,
 * keyboard, payment and Intercom helpers for subclasses.
 */
package com.quavivan.screen.base;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.data.ApiService;
import com.quavivan.data.network.ServerAddress;
import com.quavivan.data.geocode.GeocodeRepository;
import com.quavivan.data.response.ApiException;
import com.quavivan.data.storage.KeyValueStorage;
import com.quavivan.model.map.AddressListener;
import com.quavivan.screen.login.SplashActivity;
import com.quavivan.screen.login.StartLoginActivity;
import com.quavivan.screen.login.login.LoginActivity;
import com.quavivan.screen.main.MainActivity;
import com.quavivan.screen.pay.PayActivity;
import com.quavivan.tracker.LocationService;

import app.model.Account;
import app.state.PushTokenState;
import app.state.UnauthorizedState;
import app.state.base.BaseState;
import app.ui.picker.PaymentSuccessDialog;
import app.ui.view.ScreenView;
import app.util.EventPoster;
import app.util.RxTransformers;
import app.util.WeakHandler;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;
import io.intercom.android.sdk.push.IntercomPushClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.HttpException;

import toothpick.Scope;
import toothpick.Toothpick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity implements ScreenView, AddressListener {

	/**
	 * Assigned only by setupToolbar, so it stays null on screens that never call it.
	 */
	protected ActionBar actionBar;
	/**
	 * Created lazily by showProgressDialog and reused; hideProgressDialog only hides it, while
	 * onPause and onDestroy dismiss it.
	 */
	protected ProgressDialog progressDialog;
	public SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * These three are set by Toothpick at the start of onCreate, before super.onCreate; code that
	 * reads them earlier sees null.
	 */
	public KeyValueStorage mKeyValueStorage;
	public ApiService mRepository;
	public GeocodeRepository mGeocodeRepository;

	/**
	 * Created in onCreate and disposed in onDestroy; the helpers add their subscriptions here so
	 * pending requests end with the activity.
	 */
	public CompositeDisposable compositeDisposable;

	protected BillingProcessor billingHelper;

	/**
	 * Opened in onCreate as a child of the application scope and closed in onDestroy only when
	 * isFinishing is true.
	 */
	private Scope scope;
	/**
	 * Used by onEvent to hand push tokens to Intercom.
	 */
	private final IntercomPushClient intercomPushClient = new IntercomPushClient();

	static {
		new Runnable() {
			@Override
			public void run() {
				try {
					Intercom.client().displayConversationsList();
				} catch (IllegalStateException ignore) {
				}
			}
		};
	}

	/**
	 * BaseActivity$$Factory creates instances through this no-argument constructor.
	 */
	public BaseActivity() {
		new WeakHandler(this);
	}

	/**
	 * Builds a non-cancelable update dialog up front, then requests a versions JSON
	 * asynchronously; VersionCheckCallback decides on the OkHttp thread whether the dialog is
	 * needed and posts its display to the main looper.
	 */
	private void checkForRequiredUpdate() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(getResources().getString(R.string.watch_warning_title))
				.setMessage(getString(R.string.update_required))
				.setPositiveButton(R.string.update, null)
				.create();
		// The positive button gets its listener in onShow instead of through the builder, because
		// a builder button dismisses the dialog on click; this way pressing Update opens the store
		// and the dialog stays up.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				Button button = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String packageName  = getPackageName();
						// Tries the store app's market scheme first and falls back to the web
						// store page when no activity can handle it.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
						} catch (ActivityNotFoundException e) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
						}
					}
				});
			}
		});

		OkHttpClient httpClient = new OkHttpClient();
		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(ServerAddress.resolve("https://blob.vendor.example/static/versions.json"));
		Call call = httpClient.newCall(requestBuilder.build());
		// A handler on the main looper lets the callback, which runs on an OkHttp worker thread,
		// show the dialog on the UI thread.
		Handler handler = new Handler(getMainLooper());
		VersionCheckCallback callback = new VersionCheckCallback(this, handler, alertDialog);
		// enqueue returns at once; a failed request leaves the dialog unshown.
		call.enqueue(callback);
	}

	@Override
	public void showLoading() {
		showProgressDialog();
	}

	@Override
	public void hideLoading() {
		hideProgressDialog();
	}

	/**
	 * Uses hide rather than dismiss, so showProgressDialog can show the same instance again.
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.hide();
		}
	}

	/**
	 * Registers the current account with Intercom, hides its launcher and pushes the user
	 * attributes; an IllegalStateException from any of these calls stops the remaining ones and is
	 * ignored, and getAccount must return an account because only that exception is caught.
	 */
	public void setupIntercom() {
		try {
			Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
			Intercom.client().registerIdentifiedUser(Registration.create().withUserId(App.getInstance().getAccount().getId()));
			Intercom.client().setBottomPadding(getResources().getDimensionPixelSize(R.dimen.bottom_padding));
			updateIntercomUser();
		} catch (IllegalStateException ignore) {
		}
	}

	/**
	 * Must run after the content view is set, with a layout that has an R.id.toolbar view. The
	 * empty title clears the default activity label, and the Up arrow enabled here is handled by
	 * onOptionsItemSelected, which finishes the activity.
	 */
	public void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
	}

	/**
	 * The dialog is indeterminate and cannot be cancelled by the user, so it stays until hidden or
	 * dismissed in code.
	 */
	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(R.string.progress_dialog);
			progressDialog.setMessage(getResources().getString(R.string.progress_wait));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	/**
	 * Reached from showError when an ApiException has code 100; Close only dismisses, and the
	 * support button opens the Intercom conversation list.
	 */
	public void showWatchNotConnectedDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.watch_not_connected_alert_title))
				.setMessage(R.string.watch_not_connected_alert_message)

				.setPositiveButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Ничего не делаем
					}
				})

				.setNegativeButton(getResources().getString(R.string.settings_support), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intercom.client().displayConversationsList();
					}
				})
				.show();
	}

	/**
	 * The mailto URI already carries the support address; EXTRA_EMAIL repeats it, and the chooser
	 * lets the user pick the mail app.
	 */
	public void sendSupportEmail() {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", getString(R.string.support_email), null));
		emailIntent.putExtra(Intent.EXTRA_EMAIL, getString(R.string.support_email));
		startActivity(Intent.createChooser(emailIntent, getString(R.string.support_title)));
	}

	/**
	 * Requires an account with a finish date. finish_date_at is sent in whole seconds, truncated:
	 * a finish date of 1500 ms since the epoch is sent as 1.
	 */
	public void updateIntercomUser() {
		Account user = App.getInstance().getAccount();
		UserAttributes attributes = new UserAttributes.Builder()
				.withName(user.getName())
				.withCustomAttribute("User ID", String.valueOf(user.getUid()))
				.withCustomAttribute("finish_date_at", 	TimeUnit.MILLISECONDS.toSeconds(App.getInstance().getAccount().getFinishDate().getTime()))
				.build();
		Intercom.client().updateUser(attributes);
	}

	/**
	 * Загрузка профиля пользователя и сохранение его в хранилище.
	 */
	public void loadUserData() {
		// Errors are dropped silently. On success the profile is saved, and a PayActivity finishes
		// itself when App.getInstance().getAccount() reports getPaid equal to 1; that check reads
		// the App account, not the response data.
		final Disposable disposable = mRepository.getProfile()
				.compose(RxTransformers.applySchedulers())
				.subscribe(response -> {
					if (response.isSuccess()) {
						mKeyValueStorage.saveUserProfile(response.getData());
						if (this instanceof PayActivity) {
							if (App.getInstance().getAccount().getPaid() == 1) {
								finish();
							}
						}
					}
				}, error -> {
					// ignore
				});
		compositeDisposable.add(disposable);
	}

	/**
	 * Maps the purchased product ID to a period in months as a string: com.quavivan.year gives
	 * "12", com.quavivan.alltime gives "24", and com.quavivan.month, any other ID or any exception
	 * while reading the purchase, such as a null purchase, leaves the default "1".
	 */
	public String getSubscriptionMonths(TransactionDetails purchase) {
		String period = "1";
		try {
			if (purchase.purchaseInfo.purchaseData.productId.equals("com.quavivan.month")) {
				period = "1";
			} else if (purchase.purchaseInfo.purchaseData.productId.equals("com.quavivan.alltime")) {
				period = "24";
			} else if (purchase.purchaseInfo.purchaseData.productId.equals("com.quavivan.year")) {
				period = "12";
			}
		} catch (Exception e) {
			// ignore
		}
		return period;
	}

	@Override
	public void showAlert(int title, int message, @Nullable View.OnClickListener listener) {
		showAlertDialog(getResources().getString(title), getResources().getString(message), listener);
	}

	/**
	 * Receives true when the user picked a different map type and false when the dialog was closed
	 * with its button; cancelling by back press or an outside tap calls neither.
	 */
	public interface MapTypeListener {
		void onResult(boolean result);
	}

	public void showMapTypeDialog(final MapTypeListener listener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.map_type));
		final String[] types = getResources().getStringArray(R.array.map_types);
		// Rows show in the order of R.array.map_types, with radio-style single choice.
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
		arrayAdapter.addAll(types);
		builder.setNegativeButton(getResources().getString(R.string.alert_dialog_close), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onResult(false);
				}
				dialog.dismiss();
			}
		});
		// Stored map types start at 1 and list indices at 0: a stored type 2 preselects index 1
		// and is reported through EventPoster as "checked: 1", and picking index 0 stores type 1.
		final int checkedItem = mKeyValueStorage.getMapType() - 1;
		EventPoster.reportEvent("checked: " + String.valueOf(checkedItem));
		builder.setSingleChoiceItems(arrayAdapter, checkedItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Picking the type that is already selected only dismisses, without storing or
				// calling the listener.
				if (which != checkedItem) {
					mKeyValueStorage.setMapType(which + 1);
					if (listener != null) {
						listener.onResult(true);
					}
				}
				dialog.dismiss();
			}
		});
		builder.show();

	}

	/**
	 * Does nothing for a null purchase. Otherwise it sends the purchase's response data,
	 * signature, months from getSubscriptionMonths and price to the server; on success it saves
	 * the returned account, consumes the purchase in the billing library and shows
	 * PaymentSuccessDialog, and the progress dialog is hidden on error or completion.
	 */
	public void startPayment(final BillingProcessor helper, String productId, final TransactionDetails purchase) {
		if (purchase != null) {
			showProgressDialog();
			// Looks up the store listing of the purchased product only to read its price.
			final SkuDetails sku = helper.getPurchaseListingDetails(purchase.purchaseInfo.purchaseData.productId);
            String price;
            // The price falls back to "0.0" when the lookup returns null or its priceValue is null.
            if (sku != null && sku.priceValue != null) {
                // A price value of 4.99 is sent as "4.99".
                price = String.valueOf(sku.priceValue);
            } else {
                price = "0.0";
            }
			ApiService repository = mRepository;
			final PurchaseInfo purchaseData = purchase.purchaseInfo;
			final Disposable disposable = repository.register(purchaseData.responseData, purchaseData.signature, getSubscriptionMonths(purchase), price)
					.compose(RxTransformers.applySchedulers())
					.subscribe(response -> {
						Account user = response.getData();
						mKeyValueStorage.saveUserProfile(user);
						// Consumption happens only after the server accepted the purchase, so a
						// failed register call leaves the purchase unconsumed.
						helper.consumePurchase(purchase.purchaseInfo.purchaseData.productId);

						HashMap map = new HashMap<>();
						EventPoster.postResult("pay", map, true);

						PaymentSuccessDialog dialog = new PaymentSuccessDialog();
						dialog.show(getFragmentManager(), "1");
					}, error -> {
						hideProgressDialog();
						showError(error);
					}, () -> hideProgressDialog());
			compositeDisposable.add(disposable);
		}
	}

	/**
	 * disposeOnDestroy, addDisposable and addAddressSubscription all add to the same set, so each
	 * needs onCreate to have run first.
	 */
	@Override
	public void disposeOnDestroy(Disposable disposable) {
		compositeDisposable.add(disposable);
	}

	public void addDisposable(Disposable disposable) {
		compositeDisposable.add(disposable);
	}

	/**
	 * A listener passed here is called with a null view, so it must not rely on its argument.
	 */
	public void showAlertDialog(String title, String message, @Nullable View.OnClickListener listener) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseActivity.this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onClick(null);
						}
					}
				});
		alertDialog.show();
	}

	public void showInfoDialog(String title, String message, String buttonText) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Ничего не делаем
					}
				})
				.show();
	}

	/**
	 * Builds the message on the UI thread. The HttpException check comes first and wins over the later
	 * types. ApiException code 100 opens the watch-not-connected dialog instead of a toast. A null
	 * throwable falls through to the unknown message.
	 */
	@Override
	public void showError(final Throwable throwable) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String message;
				if (throwable instanceof HttpException) {
					message = getResources().getString(R.string.server_error);
				} else if (throwable instanceof IOException) {
					message = getResources().getString(R.string.connection_error);
				} else if (throwable instanceof ApiException) {
					ApiException apiException = (ApiException) throwable;
					if (apiException.getCode() == 100) {
						showWatchNotConnectedDialog();
						return;
					} else if (apiException.getCode() == 101) {
						message = getResources().getString(R.string.add_watch_fail);
					} else {
						message = getResources().getString(R.string.server_error);
					}
				} else {
					message = getResources().getString(R.string.unknown_exception);
				}
				showShortToast(message);
			}
		});
		// The report runs at once on the calling thread, while the toast or dialog runs later on
		// the UI thread; a null throwable or a null message skips only the report.
		if (throwable != null && throwable.getMessage() != null) {
			EventPoster.reportEvent("throwable: " + throwable.getMessage());
		}
	}

	@Override
	public void addAddressSubscription(Disposable disposable) {
		compositeDisposable.add(disposable);
	}

	@Override
	public void showMessage(@StringRes int message) {
		showShortToast(getResources().getString(message));
	}

	/**
	 * A null view is ignored; the view's window token is what identifies the window whose keyboard
	 * is closed.
	 */
	public void hideKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The scope is opened and the fields are injected before super.onCreate, so they are
		// already set for anything super.onCreate triggers, such as restoring fragments.
		scope = Toothpick.openScopes(getApplication(), this);
		Toothpick.inject(this, scope);
		super.onCreate(savedInstanceState);
		// The disposable set exists only from here on; helpers that add to it must not run before
		// this point.
		compositeDisposable = new CompositeDisposable();

		// SplashActivity skips both the status bar color and the version check. MainActivity
		// colors the bar only on Lollipop and later, and setStatusBarColor checks the API level
		// again.
		if (this instanceof SplashActivity) {
			return;
		} else if (this instanceof StartLoginActivity || this instanceof LoginActivity) {
			setStatusBarColor(getResources().getColor(android.R.color.black));
		} else if (this instanceof MainActivity) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				setStatusBarColor(getResources().getColor(R.color.status_bar));
			}
		} else {
			setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		// Runs on each creation of every screen other than SplashActivity, so each one repeats the
		// version request.
		checkForRequiredUpdate();
	}

	@Override
	protected void onDestroy() {
		// dismiss rather than hide releases the dialog's window before the activity is destroyed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (isFinishing()) {
			Toothpick.closeScope(this);
		}
		if (compositeDisposable != null) {
			// Disposing cancels every subscription added through the helpers, so their callbacks
			// do not run against a destroyed activity.
			compositeDisposable.dispose();
		}
		super.onDestroy();
	}

	/**
	 * UnauthorizedState logs out and opens the login start screen if the user is still logged in.
	 * PushTokenState's token always goes to Intercom and goes to the server only when it differs from
	 * the stored token. getToken must not return null here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BaseState baseState) {
		if (baseState instanceof UnauthorizedState) {
			if (mKeyValueStorage.isLoggedIn()) {
				// logout(true) stops location tracking and opens StartLoginActivity only after the
				// server logout completes.
				logout(true);
			}
		} else if (baseState instanceof PushTokenState) {
			PushTokenState tokenState = (PushTokenState) baseState;
			intercomPushClient.sendTokenToIntercom(getApplication(), tokenState.getToken());
			// The server call is skipped when the stored token already matches; sendTokenToServer
			// stores the token only after the server accepts it, so a failed send is tried again
			// on the next PushTokenState.
			if (!mKeyValueStorage.getToken().equals(tokenState.getToken())) {
				sendTokenToServer(tokenState.getToken());
			}
		}
	}

	public void onIgnoredMessage(String tag) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		if (item.getItemId() == android.R.id.home) {
			// Home finishes the activity directly instead of relying on a declared parent
			// activity; the item is still passed on to the superclass afterward.
			BaseActivity.this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissed on pause so a running request's dialog is not left attached while the screen
		// is in the background; showProgressDialog can show it again.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration lasts from onStart to onStop, so events posted while the screen is stopped
		// are not delivered to it.
		if (this instanceof SplashActivity) {
			// skip action
		} else {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Устанавливает заголовок тулбара
	 */
	public void setActionBarTitle(int stringId) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(stringId);
		}
	}

	/**
	 * Установка цвета фона статус
	 */
	public void setStatusBarColor(final int color) {
		try {
			// setStatusBarColor exists from Lollipop on. Any failure is ignored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(color);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Visible keyboard
	 */
	public void showKeyboard(View view) {
		// A null view is ignored; flag 0 asks for the keyboard without forcing it.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, 0);

		}
	}

	/**
	 * Registers the token under the platform name "ANDROID"; storage is updated only on a
	 * successful response, and failures are only reported through EventPoster.
	 */
	public void sendTokenToServer(final String token) {
		final Disposable disposable = mRepository.registerToken(token, "ANDROID")
				.compose(RxTransformers.applySchedulers())
				.subscribe(response -> {
					if (response.isSuccess()) {
						mKeyValueStorage.saveToken(token);
						EventPoster.reportEvent("success send token");
					}
				}, error -> {
					EventPoster.reportEvent("error send token");
				});
		compositeDisposable.add(disposable);
	}

	public void showToastMessage(final String message) {
		showShortToast(message);
	}

	public void showShortToast(String message) {
		// Null messages are dropped silently, which also covers showToastMessage and showError.
		if (message == null) return;
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void logout(final boolean startLogin) {
		// Sets its schedulers directly instead of using RxTransformers: the call runs on the io
		// scheduler and the result is handled on the main thread. On success the activity finishes
		// whether or not the login screen is opened; errors are ignored and leave the user on the
		// current screen.
		final Disposable disposable = mRepository.logout()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(() -> {
					if (startLogin) {
						LocationService.stopTracking(this);
						startActivity(new Intent(this, StartLoginActivity.class));
					}
					finish();
				}, error -> {
					// ignore;
				});
		// Held in the activity's disposable set, so destroying the activity before the server
		// answers drops the logout handling.
		disposeOnDestroy(disposable);
	}

	/**
	 * Close only dismisses; the pay button opens PayActivity, whose loadUserData finishes it once
	 * the account is paid.
	 */
	public void showPayDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.watch_warning_title))
				.setMessage(R.string.pay_end)
				.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// Ничего не делаем
					}
				})
				.setNegativeButton(R.string.pay, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						Intent intent = new Intent(BaseActivity.this, PayActivity.class);
						startActivity(intent);
					}
				})
				.show();
	}
}
