package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Stand-in for the Google+ +1 button (not rebuilt here): keeps what it is given. */
public class PlusOneButton extends Button {
    public String url;
    public int requestCode = -1;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores its arguments, unlike the real button.
     */
    public void initialize(String url, int requestCode) {
        this.url = url;
        this.requestCode = requestCode;
    }
}
