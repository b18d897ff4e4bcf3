/*
 * Runs after the screen's layout is in place, because it looks up the submit button and the email
 * field by id in the activity. The click handler either hands off to forgot_password.doLoginAction
 * with the hrefParams it was given, or shows an alert asking for an email.
 */
package co.tordator.tvcsales.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.controllers.forgot_password;
import co.tordator.tvcsales.helpers.imui;

import org.json.JSONObject;

/**
 * Wires the forgot password screen: the submit button sends the typed email.
 */
public class vw_forgot_password {

    public static void renderContent(final super_activity activityObj, final JSONObject dt, final String hrefParams) {

        Button submit = (Button) activityObj.findViewById(R.id.submit);
        final EditText login_email = (EditText) activityObj.findViewById(R.id.login_email);

        imui.editDoneBtnClk(login_email, submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a completely empty field is refused here. A field of spaces or a malformed
                // address passes this check.
                if (!login_email.getText().toString().equals("")) {
                    // The typed text is not handed over; doLoginAction only gets the activity and
                    // hrefParams.
                    forgot_password.doLoginAction(activityObj, hrefParams);
                } else {
                    imui.singleton().alertMessgeDialog(activityObj, activityObj.getResources().getString(R.string.Alert),
                            activityObj.getResources().getString(R.string.PLEASE_ENTER_YOUR_EMAIL));
                }
            }
        });
    }
}
