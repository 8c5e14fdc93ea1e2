package app.util;

import android.text.TextUtils;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Helpers for the purchase and account screens: the agreement line and phone number checks.
 */
public class PriceUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The line beside the agreement checkbox.
     */
    public static void setupAgreementText(TextView textView) {
        textView.setText("我已阅读并同意《用户协议》和《隐私政策》");
    }

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }

    /**
     * True when the institution hides prices (the "hidePrice" setting stored at login); price
     * labels and buy buttons are then left out.
     */
    public static boolean isPriceHidden() {
        return SpUtils.getBoolean("hidePrice");
    }

    public static boolean hidePrice() {
        return isPriceHidden();
    }

    public static boolean shouldHidePrice() {
        return isPriceHidden();
    }

    /**
     * The price rounded half up to cents.
     */
    public static double round(double price) {
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
