// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): asks through the runtime-permission API
// (from a headless fragment) and emits once whether every permission asked for is granted.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Context context;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        context = activity;
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        context = fragment.requireContext();
        fragmentManager = fragment.getChildFragmentManager();
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            // With no permissions this check passes and true is emitted, where the library throws
            // IllegalArgumentException for an empty request.
            if (allGranted(context, permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            PermissionsFragment fragment = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            boolean added = fragment != null;
            if (!added) fragment = new PermissionsFragment();
            fragment.ask(permissions, granted -> {
                emitter.onNext(granted);
                emitter.onComplete();
            });
            // Added without commitNow, which fails when the caller runs inside a fragment transaction.
            if (!added) fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        });
    }

    static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
