// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit), over the in-memory IM stand-in. A title bar.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Just a centred title, with none of the kit's left or right buttons.
 */
public class TitleBarLayout extends LinearLayout {
    private final TextView text;

    public TitleBarLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        text = new TextView(context);
        text.setTextSize(17);
        text.setTextColor(0xff333333);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        addView(text);
    }

    public void setTitle(String title) {
        text.setText(title);
    }
}
