/*
 * Picks what to do with an agreement from its signed flag and its addresses. When the agreement is
 * signed and has a signed copy, shareContract sends its name and link through the system share
 * sheet; otherwise it opens the signing screen with the whole contract bean. preview opens
 * whichever address fits the signed state in an outside viewer, or shows a toast when there is
 * none.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util.ToastUtils;

import com.garrotec.lyjy.ui.order.ContractActivity;
import com.garrotec.lyjy.ui.order.model.ContractBean;

/**
 * Opens an order's agreement: a signed one is shared as its signed copy, an unsigned one goes to
 * the signing screen.
 */
public class ContractShareUtil {

    public static void shareContract(Context context, ContractBean contract) {
        // A signed agreement that has no signed address goes to the signing screen, the same as an
        // unsigned one.
        if (contract.getSigned() && !TextUtils.isEmpty(contract.getSignedAgreementUrl())) {
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, contract.getAgreementName())
                    .putExtra(Intent.EXTRA_TEXT, contract.getAgreementName() + " " + contract.getSignedAgreementUrl());
            // The chooser makes the user pick an app every time instead of using a saved default.
            context.startActivity(Intent.createChooser(send, "分享协议"));
        } else {
            context.startActivity(new Intent(context, ContractActivity.class)
                    .putExtra("PARAM_CONTENT", contract));
        }
    }

    /**
     * Shows the agreement in a viewer: the signed copy once signed, else the blank text.
     */
    public static void preview(Context context, ContractBean contract) {
        // There is no fallback between the two addresses: a signed agreement never previews the
        // blank text.
        String url = contract.getSigned() ? contract.getSignedAgreementUrl() : contract.getBlankAgreementUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(context, "暂无协议内容");
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
