/*
 * Routes the login screen: loadContent passes straight to the login controller with a null second
 * argument, and doLoginAction hands the sign-in button to imui's __login along with "profile" and
 * "home_login".
 */
package co.tordator.tvcsales.models;

import android.widget.Button;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.controllers.login;
import co.tordator.tvcsales.helpers.imui;

public class mdl_login {

    public static void loadContent(
            super_activity activityObj,
            String hrefParams
    ){
            login.onContent(activityObj, null, hrefParams);
    }

    public static void doLoginAction(
            super_activity activityObj,
            String hrefParams
    )
    {
        Button login = (Button) activityObj.findViewById(R.id.signin);
        imui.singleton().__login(activityObj, login,"profile", "home_login");
    }

}
