/*
 * Starts LoginActivity from the caller's context with an intent that sets no flags and carries no
 * extras.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.garrotec.lyjy.ui.login.LoginActivity;

public class LoginNavigator {

    public static void startLoginActivity(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
