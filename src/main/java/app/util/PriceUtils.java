/*
 * Independent static helpers. Prices go through a BigDecimal built from the double's shortest
 * decimal form, settings come from SpUtils, and text goes through Android's TextUtils.
 */
package app.util;

import android.text.TextUtils;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Helpers for the purchase and account screens (the agreement line, phone number checks) and the
 * question bank's scores and answers.
 */
public class PriceUtils {
    /**
     * A leading 1, a second digit from 3 to 9 and nine more digits: 11 digits in all.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The line beside the agreement checkbox.
     */
    public static void setupAgreementText(TextView textView) {
        textView.setText("我已阅读并同意《用户协议》和《隐私政策》");
    }

    /**
     * True in free mode, when the institution hides prices (the "hidePrice" setting): price rows
     * are then left out.
     */
    public static boolean isFree() {
        // Reads the same setting as isPriceHidden; a missing setting reads as false.
        return SpUtils.getBoolean("hidePrice");
    }

    /**
     * A number with at most two decimals and no trailing zeros: 6.0 gives "6", 66.666 gives
     * "66.67".
     */
    public static String format(double value) {
        // stripTrailingZeros can leave an exponent, as 60.00 becomes 6E+1, so toPlainString is
        // needed to print "60".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * Plain text as HTML: markup characters escaped and line breaks kept; with blanks, the "###"
     * between the answers of a fill-in question becomes " | ".
     */
    public static String toHtml(String text, boolean blanks) {
        // Encoding runs before the line breaks are swapped, so the inserted <br> tags are not
        // escaped.
        String html = TextUtils.htmlEncode(text).replace("\n", "<br>");
        return blanks ? html.replace("###", " | ") : html;
    }

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    /**
     * True when the "hidePrice" setting is on: price labels and buy buttons are then left out.
     */
    public static boolean isPriceHidden() {
        return SpUtils.getBoolean("hidePrice");
    }

    /**
     * The price rounded half up to cents.
     */
    public static double round(double price) {
        // valueOf uses the double's decimal string, so 1.005 rounds to 1.01 rather than following
        // its slightly smaller binary value.
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
