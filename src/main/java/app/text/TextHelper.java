/*
 * One static method chooses how to set a TextView's text.
 */
package app.text;

import android.text.Html;
import android.widget.TextView;

/**
 * Shows server text that may carry simple HTML (paragraphs, line breaks, bold): marked-up text is
 * rendered, plain text is shown as it is, and null shows nothing.
 */
public class TextHelper {

    public static void setText(TextView textView, String text) {
        if (text == null) {
            textView.setText("");
        } else if (text.contains("<")) {
            textView.setText(Html.fromHtml(text));
        } else {
            textView.setText(text);
        }
    }
}
