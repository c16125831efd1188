// Stand-in for RxPermissions (com.tbruyelle.rxpermissions): asks for runtime permissions, answers whether all are granted
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits once: true when every permission is granted (after asking the user for the missing ones). */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) missing.add(permission);
            }
            // Below Android M this stub answers with the current grant state from
            // checkSelfPermission and never asks the user, whereas RxPermissions answers true
            // there without checking.
            if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return Observable.just(missing.isEmpty());
            }
            return requestFragment().ask(missing.toArray(new String[0]));
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = mActivity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            try {
                fm.executePendingTransactions();
            } catch (IllegalStateException busy) {
                // the fragment manager is running its transactions: the fragment asks once attached
            }
        }
        return fragment;
    }

    /** Headless fragment that receives the answer of the system permission dialog. */
    public static class RequestFragment extends Fragment {
        private final SparseArray<PublishSubject<Boolean>> mWaiting = new SparseArray<>();
        private final SparseArray<String[]> mNotAsked = new SparseArray<>();
        private int mNextRequestCode = 42;

        Observable<Boolean> ask(String[] permissions) {
            PublishSubject<Boolean> subject = PublishSubject.create();
            int requestCode = mNextRequestCode++ & 0xff;
            mWaiting.put(requestCode, subject);
            if (isAdded()) {
                requestPermissions(permissions, requestCode);
            } else {
                mNotAsked.put(requestCode, permissions);
            }
            return subject;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            for (int i = 0; i < mNotAsked.size(); i++) requestPermissions(mNotAsked.valueAt(i), mNotAsked.keyAt(i));
            mNotAsked.clear();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<Boolean> subject = mWaiting.get(requestCode);
            if (subject == null) return;
            mWaiting.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            subject.onNext(granted);
            subject.onCompleted();
        }
    }
}
