/*
 * Shows a question in the dialog_launching_tip layout with its title hidden. The Builder collects
 * the content text and the yes listener, and create builds a new dialog from them. The no button
 * always dismisses, while the yes button only runs the given listener.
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
 * A question with 确定 ({@code tv_yes}, whose tap goes to the listener given to the Builder) and
 * 取消 ({@code tv_no}, which closes it).
 */
public class TipDialog extends Dialog {

    private TipDialog(Context context, String content, View.OnClickListener yesListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_launching_tip, null);
        setContentView(view);
        // GONE, not INVISIBLE, so the hidden title takes no space.
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        TextView yes = view.findViewById(R.id.tv_yes);
        yes.setText("确定");
        // Tapping yes does not close the dialog; the listener must dismiss it if it should go
        // away. With no listener set, tapping yes does nothing.
        yes.setOnClickListener(yesListener);
        TextView no = view.findViewById(R.id.tv_no);
        no.setText("取消");
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing leaves the yes listener uncalled, so cancelling has no effect beyond
                // closing.
                dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private View.OnClickListener yesListener;
        private String strContent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setYesClickListener(View.OnClickListener yesListener) {
            this.yesListener = yesListener;
            return this;
        }

        public Builder setStrContent(String strContent) {
            this.strContent = strContent;
            return this;
        }

        public TipDialog create() {
            // Each call builds a new dialog; cancel behaviour is left at the Dialog default.
            return new TipDialog(context, strContent, yesListener);
        }
    }
}
