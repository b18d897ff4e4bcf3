/*
 * Validates the signup form and hands it to imui.signup, showing an alert only for the first empty
 * field in the order email, password, first name, while the close button finishes the activity
 * without submitting.
 */
package co.tordator.tvcsales.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imui;

import org.json.JSONObject;

public class vw_signup {


    /**
     * hrefParams is final because the click listener forwards it to imui.signup; dt is not read.
     */
    public static void renderContent(final super_activity activityObj, JSONObject dt, final String hrefParams)
    {

        final Button signin = activityObj.findViewById(R.id.signin);
        final EditText signup_firstname = activityObj.findViewById(R.id.signup_firstname);
        final EditText signup_email = activityObj.findViewById(R.id.signup_email);
        final EditText signup_password = activityObj.findViewById(R.id.signup_password);
        final Button closeBtn = activityObj.findViewById(R.id.closeBtn);

        imui.editDoneBtnClk(signup_password,signin);
        if (signin != null)
        {
            signin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks compare with equals(""), so a field holding only spaces passes.
                    // Because email is checked first, an entirely empty form reports the email
                    // alert.
                    if (signup_email.getText().toString().equals("")) {
                        imui.singleton().alertMessgeDialog(activityObj, activityObj.getResources().getString(R.string.Alert), activityObj.getResources().getString(R.string.PLEASE_ENTER_YOUR_EMAIL));
                    }
                    else if (signup_password.getText().toString().equals(""))
                    {
                        imui.singleton().alertMessgeDialog(activityObj, activityObj.getResources().getString(R.string.Alert), "Please Enter Your Password!");

                    }
                    else if (signup_firstname.getText().toString().equals(""))
                    {
                        imui.singleton().alertMessgeDialog(activityObj, activityObj.getResources().getString(R.string.Alert), "Please Enter Your Firstname!");

                    }
                    else
                    {
                        // No field values are passed from here; null goes in as the second
                        // argument and only hrefParams is forwarded.
                        imui.singleton().signup(activityObj,null,hrefParams);
                    }
                }
            });
        }

        if (closeBtn != null)
        {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activityObj.finish();
                }
            });
        }
    }

}
