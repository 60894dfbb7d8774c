// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (not served): asks the user for runtime
// permissions through a headless fragment and reports the answer as an Observable<Boolean>.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private PermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * On subscribe: emits true at once when every permission is already granted; otherwise asks
     * the user and emits true only if all of them were granted, false if any was refused. Then
     * completes. Must be subscribed on the main thread.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            // An empty permission list emits true here; the library throws
            // IllegalArgumentException instead.
            if (isGranted(permissions)) {
                return Observable.just(true);
            }
            return getFragment().request(permissions);
        });
    }

    private boolean isGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionsFragment getFragment() {
        if (fragment == null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                try {
                    fm.executePendingTransactions();
                } catch (IllegalStateException busy) {
                    // Called from inside another transaction (e.g. a fragment's onViewCreated):
                    // the fragment is added right after it, and its queued requests go out then.
                }
            }
        }
        return fragment;
    }

    /**
     * Headless fragment that owns the permission requests and receives their results.
     */
    public static class PermissionsFragment extends Fragment {

        private final Map<Integer, AsyncSubject<Boolean>> pending = new HashMap<>();
        private final Map<Integer, String[]> queued = new HashMap<>();
        private int nextCode = 1;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        Observable<Boolean> request(String[] permissions) {
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            int code = nextCode;
            // Codes cycle from 1 to 255 (after 255, 255 % 255 + 1 gives 1); the library uses one
            // fixed code.
            nextCode = nextCode % 255 + 1;
            pending.put(code, subject);
            if (isAdded()) {
                requestPermissions(permissions, code);
            } else {
                queued.put(code, permissions);
            }
            return subject;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            for (Map.Entry<Integer, String[]> entry : queued.entrySet()) {
                requestPermissions(entry.getValue(), entry.getKey());
            }
            queued.clear();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AsyncSubject<Boolean> subject = pending.remove(requestCode);
            if (subject == null) {
                return;
            }
            // An empty result means the request was interrupted: nothing was granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
