package com.example.module.main.bean;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable part of a text: hands the tap to the listener and shows the part as a link.
 */
public class MyClickSpan extends ClickableSpan {
    private final View.OnClickListener listener;

    public MyClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF1E6FD9);
        ds.setUnderlineText(false);
    }
}
