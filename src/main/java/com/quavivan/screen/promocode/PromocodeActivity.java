/*
 * Screen where the user types a promo code and sends it. Each text change and each send click goes
 * to a PromocodePresenter, which calls back through the PromocodeView methods to toggle the send
 * button, show the error label or show the success dialog. Confirming that dialog finishes the
 * screen with RESULT_OK, and the activity that opened it through start receives that result under
 * its request code.
 */
package com.quavivan.screen.promocode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

public class PromocodeActivity extends BaseActivity implements PromocodeView {

  private PromocodePresenter presenter;

  @BindView(R.id.promoEdit) EditText mPromoEdit;
  @BindView(R.id.promoError) TextView mPromoError;
  @BindView(R.id.send_view) Button mSendButton;

  /**
   * The context must be a BaseActivity, because it is cast to one so that the result comes back
   * under code.
   */
  public static void start(Context context, int code) {
    Intent i = new Intent(context, PromocodeActivity.class);
    ((BaseActivity) context).startActivityForResult(i, code);
  }

  @Override public void setErrorVisible(boolean visible) {
    mPromoError.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  @Override public void showApplied(int count) {
    // For a count of 7, the %s in the template becomes 7.
    String mCount = getString(R.string.promocode_count).replace("%s", String.valueOf(count));
    // Counts of 100 or more show the forever text instead of a number.
    if (count >= 100) {//infinity
      mCount = getString(R.string.forever);
    }
    new AlertDialog.Builder(this).setTitle(R.string.promocode_applied)
        .setMessage(mCount)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
          }
        })
        .show();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_promocode);
    ButterKnife.bind(this);

    setupToolbar();
    setActionBarTitle(R.string.promocode_title);

    // The presenter talks to the bound views, so it is created after ButterKnife.bind; reset then
    // disables send and hides the error before any typing.
    presenter = new PromocodePresenter(mRepository, this);
    presenter.reset();

    mPromoEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text is passed on every edit, so the presenter holds the latest code
        // when send is pressed.
        presenter.updatePromoCode(s.toString());
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });

    mSendButton.setOnClickListener(v -> {
      presenter.applyPromocode();
    });
  }

  @Override
  public void setSendEnabled(boolean enabled) {
    this.mSendButton.setEnabled(enabled);
    mSendButton.setTextColor(enabled ? getResources().getColor(R.color.primary)
        : getResources().getColor(R.color.textSecondary));
  }
}
