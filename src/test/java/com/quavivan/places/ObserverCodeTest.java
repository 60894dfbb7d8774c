/*
 * Checks ObserverCodeActivity end to end. The six-digit code it loads must match the server's, its
 * QR image must decode back to the same code, the countdown must run ten minutes and then reload
 * the code, and a long press must copy the code. Time moves forward by idling the main looper, so
 * the countdown's scheduled ticks run without real waiting.
 */
package com.quavivan.places;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quavivan.AppTestSupport;
import com.quavivan.R;
import com.quavivan.screen.observer_code.ObserverCodeActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account's own observer code, as text and QR, counted down and then reloaded. */
public class ObserverCodeTest extends AppTestSupport {

    @Test
    public void codeShownAsTextAndQrCountsDownReloadsAndCopies() throws Exception {
        signUp(newPhone());
        ObserverCodeActivity screen = start(ObserverCodeActivity.class, new Intent());
        TextView code = screen.findViewById(R.id.observerCode);
        TextView time = screen.findViewById(R.id.codeTime);
        // Loading is asynchronous, so six digits on screen means the server's answer has been
        // shown.
        waitFor(() -> code.getText().toString().matches("\\d{6}"));
        String shown = code.getText().toString();
        assertEquals(shown, api().getUserCode().blockingFirst().getData().getCode());

        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        // Copies the QR bitmap's ARGB pixels and decodes them with ZXing, so the check is on the
        // image itself rather than on the string it was made from.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(shown, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        String label = screen.getString(R.string.observer_code_time) + " ";
        // The first tick showing the 00:09: prefix shows that the countdown started at ten
        // minutes.
        waitFor(() -> time.getText().toString().startsWith(label + "00:09:"));
        // Ten minutes on the countdown: at its end the label is cleared and the code loaded again,
        // which starts a new countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(590));
        // Starting from a first tick such as 00:09:59, 590 seconds leave 00:00:09, so the label
        // has to read 00:00: at this point.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith(label + "00:00:"));
        // Fifteen more seconds pass the end, which clears the label and reloads the code, and the
        // new countdown starts again at 00:09:.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> time.getText().toString().startsWith(label + "00:09:"));

        // A long press copies the shown code to the clipboard.
        code.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
