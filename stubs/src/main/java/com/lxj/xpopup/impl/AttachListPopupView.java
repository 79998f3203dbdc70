// Stand-in for XPopup (com.lxj.xpopup): the icon + text menu of asAttachList, built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends AttachPopupView {
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener listener;

    public AttachListPopupView(Context context, String[] data, int[] iconIds, OnSelectListener listener) {
        super(context);
        this.data = data;
        this.iconIds = iconIds;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffffffff);
        bg.setCornerRadius(6 * dp);
        list.setBackground(bg);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (15 * dp), (int) (12 * dp), (int) (20 * dp), (int) (12 * dp));
            if (iconIds != null && i < iconIds.length) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(iconIds[i]);
                row.addView(icon, new LinearLayout.LayoutParams((int) (20 * dp), (int) (20 * dp)));
            }
            TextView text = new TextView(getContext());
            text.setText(data[i]);
            text.setTextSize(15);
            text.setTextColor(0xff333333);
            row.addView(text);
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onSelect(position, data[position]);
            });
            list.addView(row);
        }
        addView(list);
    }
}
