/*
 * Full-screen barcode scanner that returns a watch id to its caller. onCreate limits decoding to a
 * list of formats, and onResume and onPause start and stop the camera. handleResult reports the
 * raw text and format as events and derives an id from the text. It returns the id in
 * EXTRA_WATCH_ID with RESULT_OK and finishes.
 */
package com.quavivan.screen.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import app.util.EventPoster;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import java.util.ArrayList;
import java.util.List;

public class ScannerActivity extends Activity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    @Override
    public void handleResult(Result result) {
        EventPoster.reportEvent(result.getText());
        EventPoster.reportEvent(result.getBarcodeFormat().toString());

        // The id stays empty for a QR code whose text is not exactly 15 characters, yet RESULT_OK
        // is still returned.
        String watchId = "";
        String content = result.getText();

        if (result.getBarcodeFormat() == BarcodeFormat.QR_CODE) {
            if (content.length() == 15) {
                // String.valueOf makes the + chain join strings instead of adding char codes. It
                // keeps the characters at indexes 1, 2, 4, 5, 7, 8, 9, 11, 12 and 13, so
                // "ABCDEFGHIJKLMNO" becomes "BCEFHIJLMN".
                watchId = String.valueOf(content.charAt(1)) +
                        content.charAt(2) +
                        content.charAt(4) +
                        content.charAt(5) +
                        content.charAt(7) +
                        content.charAt(8) +
                        content.charAt(9) +
                        content.charAt(11) +
                        content.charAt(12) +
                        content.charAt(13);
            }
        } else {
            // Any other format keeps only digits and dots, so "AB-12.3x" becomes "12.3".
            watchId = content.replaceAll("[^\\d.]", "");
        }

        scannerView.resumeCameraPreview(this);

        Intent intent = new Intent();
        intent.putExtra("EXTRA_WATCH_ID", watchId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Set the scanner view as the content view
        scannerView = new ZXingScannerView(this);
        // Only these formats are decoded. QR_CODE takes the index path above, and the rest take
        // the digit filter.
        List<BarcodeFormat> list = new ArrayList<>();
        list.add(BarcodeFormat.CODABAR);
        list.add(BarcodeFormat.CODE_39);
        list.add(BarcodeFormat.CODE_93);
        list.add(BarcodeFormat.CODE_128);
        list.add(BarcodeFormat.EAN_8);
        list.add(BarcodeFormat.EAN_13);
        list.add(BarcodeFormat.RSS_14);
        list.add(BarcodeFormat.RSS_EXPANDED);
        list.add(BarcodeFormat.UPC_A);
        list.add(BarcodeFormat.UPC_E);
        list.add(BarcodeFormat.UPC_EAN_EXTENSION);
        list.add(BarcodeFormat.QR_CODE);

        scannerView.setFormats(list);
        setContentView(scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the screen is not visible. onResume starts it again.
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.startCamera();
    }
}
