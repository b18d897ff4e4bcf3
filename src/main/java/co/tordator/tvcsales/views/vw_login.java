/*
 * Binds the login screen's sign-in, forgot-password and sign-up controls. Sign-in needs both
 * fields non-empty; it then hides the soft keyboard, calls the session's flushnotification and
 * hands off to login.doLoginAction with the activity and hrefParams. The typed values are not
 * passed to that call. When a field is empty, a dialog names the first empty one. Forgot-password
 * and sign-up each go through super_activity's selectListItem with their own key.
 */
package co.tordator.tvcsales.views;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.controllers.login;
import co.tordator.tvcsales.helpers.imui;

import org.json.JSONObject;

public class vw_login {

    public static void renderContent(final super_activity activityObj, final JSONObject dt, final String hrefParams) {

        Button signin = (Button) activityObj.findViewById(R.id.signin);
        final EditText login_email = (EditText) activityObj.findViewById(R.id.login_email);
        final EditText login_password = (EditText) activityObj.findViewById(R.id.login_password);
        TextView forget_pass = (TextView) activityObj.findViewById(R.id.forget_pass);
        TextView login_signup = (TextView) activityObj.findViewById(R.id.signupLbl);

        // imui.editDoneBtnClk is given the password field and the sign-in button before any
        // listener is attached.
        imui.editDoneBtnClk(login_password, signin);

        if (signin != null) {
            signin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String loginEmailText = login_email.getText().toString();
                    String loginPasswordText = login_password.getText().toString();

                    // The empty check uses equals(""), so whitespace counts as input: an email of
                    // "  " with any password passes and goes on to doLoginAction.
                    if (!loginEmailText.equals("") && !loginPasswordText.equals("")) {
                        InputMethodManager imm = (InputMethodManager) activityObj.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activityObj.getCurrentFocus().getWindowToken(), 0);
                        // Notifications are flushed from the session before the login action
                        // starts, not after it completes.
                        session.singleton(activityObj).flushnotification(activityObj);
                        login.doLoginAction(activityObj, hrefParams);
                    } else {
                        // Email is checked first, so when both fields are empty only the email
                        // prompt is shown.
                        if (loginEmailText.equals("")) {
                            imui.singleton().alertMessgeDialog(activityObj, activityObj.getResources().getString(R.string.Alert),
                                    activityObj.getResources().getString(R.string.PLEASE_ENTER_YOUR_EMAIL));
                        } else if (loginPasswordText.equals("")) {
                            imui.singleton().alertMessgeDialog(activityObj, activityObj.getResources().getString(R.string.Alert),
                                    activityObj.getResources().getString(R.string.ENTER_YOUR_PASSWORD));
                        }
                    }
                }
            });
        }

        if (forget_pass != null) {
            forget_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "forgot" and "signup" are the only keys sent from this screen, each with an
                    // empty second argument.
                    super_activity.singleton().selectListItem(activityObj, "forgot", "");
                }
            });
        }

        if (login_signup != null) {
            login_signup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    super_activity.singleton().selectListItem(activityObj, "signup", "");
                }
            });
        }

    }
}
