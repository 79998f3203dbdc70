// Stand-in for XPopup (com.lxj.xpopup): a popup view that inflates getImplLayoutId() into itself, runs
// onCreate() once and shows in an android Dialog, over a shade that dismisses it when touched.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    static final int SHADOW = 0x7f000000;
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    /** The view the impl layout is inflated into. */
    protected ViewGroup contentParent() {
        return this;
    }

    protected boolean shadowBg() {
        return popupInfo.hasShadowBg;
    }

    protected FrameLayout.LayoutParams popupParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Anchored kinds place themselves against popupInfo.atView's rectangle, in the shade's coordinates. */
    protected void place(FrameLayout.LayoutParams params, FrameLayout.LayoutParams shadeParams, Rect anchor, int rootWidth) {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentParent(), true);
            }
            onCreate();
        }
        if (dialog == null) {
            dialog = buildDialog();
        }
        // The popup appears and goes away at once, without the enter and exit animations the
        // library runs.
        dialog.show();
        return this;
    }

    private Dialog buildDialog() {
        final FrameLayout root = new FrameLayout(getContext());
        root.setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
        final View shade = new View(getContext());
        if (shadowBg()) shade.setBackgroundColor(SHADOW);
        root.addView(shade, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(true);
        root.addView(this, popupParams());
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(root);
        d.setCancelable(popupInfo.dismissOnBackPressed);
        d.setOnDismissListener(di -> {
            onDismiss();
            onDestroy();
        });
        Window window = d.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        if (popupInfo.hasStatusBarShadow) window.setStatusBarColor(SHADOW);
        if (popupInfo.autoOpenSoftInput) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (popupInfo.atView != null) {
            setVisibility(INVISIBLE);
            root.post(() -> {
                int[] a = new int[2];
                int[] r = new int[2];
                popupInfo.atView.getLocationOnScreen(a);
                root.getLocationOnScreen(r);
                Rect anchor = new Rect(a[0] - r[0], a[1] - r[1], a[0] - r[0] + popupInfo.atView.getWidth(),
                        a[1] - r[1] + popupInfo.atView.getHeight());
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
                FrameLayout.LayoutParams slp = (FrameLayout.LayoutParams) shade.getLayoutParams();
                place(lp, slp, anchor, root.getWidth());
                setLayoutParams(lp);
                shade.setLayoutParams(slp);
                setVisibility(VISIBLE);
            });
        }
        return d;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
