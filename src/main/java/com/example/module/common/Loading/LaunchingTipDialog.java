/*
 * Builds a dialog with no window title from the dialog_launching_tip layout, showing a title, a
 * content text and yes/no buttons. A Builder collects the title, button labels, cancel flag and
 * one click listener, and create inflates a new dialog and applies them. The Builder never sets
 * the content text; callers reach it, and the no button, through the getters after create.
 */
package com.example.module.common.Loading;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.module.common.R;

/**
 * Modal tip dialog of the launcher: a title, a content text and two buttons ({@code tv_yes},
 * {@code tv_no}) whose taps go to the listener given to the Builder.
 */
public class LaunchingTipDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_yes;
    private TextView tv_no;

    /**
     * Private, so dialogs come only from Builder.create.
     */
    private LaunchingTipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_launching_tip, null);
        setContentView(view);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        tv_yes = view.findViewById(R.id.tv_yes);
        tv_no = view.findViewById(R.id.tv_no);
    }

    /**
     * The only way to fill the content text, since the Builder leaves it empty.
     */
    public TextView getTv_content() {
        return tv_content;
    }

    public TextView getTv_no() {
        return tv_no;
    }

    public static class Builder {
        private final Context context;
        private View.OnClickListener clickListener;
        /**
         * Defaults to true: the dialog can be closed by back or an outside tap unless the caller
         * turns this off.
         */
        private boolean cancelOutside = true;
        private String strTitle;
        private String strYes;
        private String strNo;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public Builder setStrTitle(String strTitle) {
            this.strTitle = strTitle;
            return this;
        }

        public Builder setStrYes(String strYes) {
            this.strYes = strYes;
            return this;
        }

        public Builder setStrNo(String strNo) {
            this.strNo = strNo;
            return this;
        }

        public LaunchingTipDialog create() {
            LaunchingTipDialog dialog = new LaunchingTipDialog(context);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            // The one flag governs both outside taps and back, so a dialog that ignores outside
            // taps also ignores back.
            dialog.setCancelable(cancelOutside);
            // An unset title or label is null, which a TextView shows as empty text.
            dialog.tv_title.setText(strTitle);
            dialog.tv_yes.setText(strYes);
            dialog.tv_no.setText(strNo);
            // Both buttons share one listener, so it must tell them apart by the clicked view, for
            // example by its id; neither button dismisses on its own.
            dialog.tv_yes.setOnClickListener(clickListener);
            dialog.tv_no.setOnClickListener(clickListener);
            return dialog;
        }
    }
}
