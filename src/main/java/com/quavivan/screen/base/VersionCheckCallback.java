/*
 * Handles the version request from BaseActivity.checkForRequiredUpdate on an OkHttp thread: it
 * reads the first two numbers of the ANDROID array in the response JSON and, when the first
 * exceeds 11, posts a ShowDialogRunnable to the main-thread handler to show the update dialog. A
 * failed request, an unsuccessful status or malformed JSON leaves the dialog hidden.
 */
package com.quavivan.screen.base;

import android.os.Handler;
import android.support.v7.app.AlertDialog;

import app.util.EventPoster;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class VersionCheckCallback implements Callback {
    final Handler handler;
    final AlertDialog dialog;

    VersionCheckCallback(BaseActivity activity, Handler handler, AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call request, IOException e) {

    }

    @Override
    public void onResponse(Call request, Response response) throws IOException {
        try {
            if (response.isSuccessful()) {
                JSONObject result = new JSONObject(response.body().string());
                JSONArray android = result.getJSONArray("ANDROID");
                int minVer = android.getInt(0);
                int curVer = android.getInt(1);
                if (minVer > 11) {
                    handler.post(new ShowDialogRunnable(this));
                }
                EventPoster.reportEvent("update checked");
            }
        } catch (Exception e) {
        }
    }
}
