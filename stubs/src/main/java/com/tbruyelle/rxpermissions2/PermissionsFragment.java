// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): the headless fragment that receives the
// answer to a permission request.
package com.tbruyelle.rxpermissions2;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.functions.Consumer;

public class PermissionsFragment extends Fragment {
    private final SparseArray<String[]> asked = new SparseArray<>();
    private final SparseArray<Consumer<Boolean>> answers = new SparseArray<>();
    private int nextCode = 42;

    /** Asks now if the fragment is attached, else once it is created. */
    void ask(String[] permissions, Consumer<Boolean> answer) {
        // Each request gets its own code, counting up from 42, so several can wait at once and are
        // told apart in onRequestPermissionsResult; the RxPermissions library instead sends every
        // request with the single code 42.
        int code = nextCode++;
        asked.put(code, permissions);
        answers.put(code, answer);
        if (isAdded()) requestPermissions(permissions, code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < asked.size(); i++) requestPermissions(asked.valueAt(i), asked.keyAt(i));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Consumer<Boolean> answer = answers.get(requestCode);
        if (answer == null) return;
        // The answer comes from RxPermissions.allGranted on the permissions stored for this code,
        // and grantResults is ignored; the library's fragment reads grantResults for each
        // permission.
        boolean granted = RxPermissions.allGranted(requireContext(), asked.get(requestCode));
        answers.remove(requestCode);
        asked.remove(requestCode);
        try {
            answer.accept(granted);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
