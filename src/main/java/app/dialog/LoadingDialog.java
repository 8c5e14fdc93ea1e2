/*
 * Builds a centred spinner with a white text line below it in code, with no layout file. One
 * instance is shown and then dismissed around each request.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrotec.lyjy.R;

/**
 * A small spinner shown while a request runs, with an optional message under it.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        // The text starts empty, so nothing shows under the spinner until setMessage is called.
        messageView = new TextView(context);
        messageView.setTextColor(context.getResources().getColor(R.color.white));
        layout.addView(messageView);
        setContentView(layout);
        // Only outside touches are blocked; the cancelable flag is left at its default.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
