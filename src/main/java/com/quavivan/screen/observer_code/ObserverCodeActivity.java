/*
 * Shows the user's activation code as text and as a QR image, with a countdown to its expiry.
 * ObserverCodePresenter loads the code and calls showCode with it or with null, and showCode fills
 * the views, draws the bitmap and starts the timer. When the timer runs out it asks the presenter
 * to reload, so a new code replaces the expired one with no user action. A long press on the code
 * or the image copies the code through the presenter, and pull-to-refresh takes the same path as
 * the first load.
 */
package com.quavivan.screen.observer_code;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

import app.model.ActivationCode;
import app.util.DateUtil;
import app.util.EventPoster;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ObserverCodeActivity extends BaseActivity
        implements ObserverCodeView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.qrcode)
    ImageView mQrCodeImage;

    @BindView(R.id.observerCode)
    TextView mCodeText;

    @BindView(R.id.codeTime)
    TextView mTimeText;

    @BindView(R.id.observerCodeDesc)
    TextView mDescText;

    /**
     * Kept so each new code can cancel the previous timer and onDestroy can stop it; null until
     * the first code with a future expiry.
     */
    CountDownTimer countDownTimer;
    private ObserverCodePresenter presenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ObserverCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_observer_code);

        ButterKnife.bind(this);

        setupToolbar();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);

        getSupportActionBar().setTitle(R.string.observer_code_title);

        presenter = new ObserverCodePresenter(this, mKeyValueStorage, mRepository);
        presenter.loadCode();

        mCodeText.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                presenter.onCodeLongClick();
                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the view still runs after the copy.
                return false;
            }
        });

        mQrCodeImage.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                presenter.onCodeLongClick();
                return false;
            }
        });
    }

    /**
     * Formatting in UTC turns a duration in milliseconds into hours, minutes and seconds with no
     * local offset: 65000 gives 00:01:05. Only the hour within a day is shown, so 25 h 1 min 1 s
     * prints as 01:01:01.
     */
    public static String formatTime(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(new Date(millis));
    }

    @Override
    public void copyCode() {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copied Text", mCodeText.getText()));
        showToastMessage(getString(R.string.observer_code_title) + " " + getString(R.string.watch_text_copied));
    }

    private void startCountdown(ActivationCode activationCode) {
        // Cancelling first stops two timers from writing to mTimeText, and each later starting a
        // reload, when a refresh arrives mid-countdown.
        if (countDownTimer != null) countDownTimer.cancel();
        // Milliseconds left are the code's expiry, converted by DateUtil, minus the current time,
        // so a code expiring 90 seconds from now gives about 90000.
        long timerTime = DateUtil.fromUnixSecondsBoxed(Double.valueOf(activationCode.getExpireDate())).getTime() - Calendar.getInstance().getTimeInMillis();

        EventPoster.reportEvent(DateUtil.formatDateTime(DateUtil.fromUnixSecondsBoxed(Double.valueOf(activationCode.getExpireDate()))));
        EventPoster.reportEvent("timer" + String.valueOf(timerTime));
        // An expiry now or in the past gets no timer and so no automatic reload; the time line is
        // only blanked.
        if (timerTime > 0) {
            countDownTimer = new CountDownTimer(timerTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Ticks come about once a second; with 65000 ms left it reports timer65 and
                    // shows the label followed by 00:01:05.
                    EventPoster.reportEvent("timer" + String.valueOf(millisUntilFinished/1000L));
                    mTimeText.setText(getString(R.string.observer_code_time) + " " + formatTime(millisUntilFinished));
                }

                public void onFinish() {
                    mTimeText.setText("");
                    // Reloading here starts the cycle again: the new code reaches showCode, which
                    // starts a fresh countdown.
                    presenter.refresh();
                }
            }.start();
        } else {
            mTimeText.setText("");
        }
    }

    // Contents beyond Latin-1 need an explicit UTF-8 hint
    private static String getEncodingHint(CharSequence contents) {
        // Any character above 255 is outside Latin-1, and the scan stops at the first one. For
        // plain ASCII content the result is null and no hint map is built.
        for (int i = 0, length = contents.length(); i < length; i++) {
            if (contents.charAt(i) > 255) {
                return "UTF-8";
            }
        }

        return null;
    }

    @Override
    public void showCode(ActivationCode activationCode) {
        swipeRefreshLayout.setRefreshing(false);

        if (activationCode != null) {

            mCodeText.setVisibility(View.VISIBLE);

            mTimeText.setVisibility(View.VISIBLE);
            mQrCodeImage.setVisibility(View.VISIBLE);
            mDescText.setVisibility(View.VISIBLE);

            mCodeText.setText(activationCode.getCode());
            showQrCode(activationCode.getCode());

            startCountdown(activationCode);

        } else {

            mCodeText.setVisibility(View.GONE);
            mTimeText.setVisibility(View.GONE);
            mQrCodeImage.setVisibility(View.GONE);
            mDescText.setVisibility(View.GONE);
        }
    }

    /**
     * Null contents and formats the writer rejects both give a null bitmap; only WriterException
     * reaches the caller.
     */
    Bitmap encodeQrBitmap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) throws WriterException {
        Bitmap bitmap = null;
        if (contents == null) {
            return bitmap;
        }
        String encoding = getEncodingHint(contents);

        Map<EncodeHintType, Object> hints = null;
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contents, format, desiredWidth, desiredHeight, hints);
        } catch (IllegalArgumentException e) {
            // Unsupported format
            return bitmap;
        }

        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row: with width 600, the module at x 3, y 2 lands at index
            // 1203. Set modules become black and the rest white.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    @Override
    protected void onDestroy() {
        // Stopping the timer keeps onFinish from calling the presenter after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        presenter.loadCode();
    }

    /**
     * Draws a 600 by 600 QR code; a null bitmap from encodeQrBitmap clears the image view.
     */
    public void showQrCode(String contents) {
        Bitmap qrBitmap;
        BarcodeFormat format = BarcodeFormat.QR_CODE;
        int size = 600;
        try {
            qrBitmap = encodeQrBitmap(contents, format, size, size);
            mQrCodeImage.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
