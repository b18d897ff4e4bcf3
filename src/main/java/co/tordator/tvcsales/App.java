/*
 * Application subclass that runs startup work when the process starts. If the chat flag is set, it
 * clears stored chat login sessions, then registers activity lifecycle tracking and loads
 * sample_config.json into a static field that getSampleConfigs returns.
 */
package co.tordator.tvcsales;

import android.content.Context;

import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.helpers.session.session;
import co.tordator.tvcsales.models.SampleConfigs;
import co.tordator.tvcsales.utils.ActivityLifecycle;
import co.tordator.tvcsales.utils.configs.ConfigUtils;

import java.io.IOException;

public class App extends CoreApp {

    private static final String TAG = App.class.getSimpleName();

    private static SampleConfigs sampleConfigs;


    @Override
    public void onCreate() {
        super.onCreate();

        if (config.IS_QUICK_BLOX_CHAT_ENABLED) {
            session.singleton(this).unsetChatConnectionLoginSessions();
        }

        ActivityLifecycle.init(this);

        initSampleConfigs();


    }

    /**
     * Reloads the sample configuration first, then hands the context to the core chat
     * initialisation.
     */
    public static void intiateQb(Context thiz){
        initSampleConfigs();
        CoreApp.intiateCoreQb(thiz);
    }


    /**
     * On IOException the stack trace is printed and the field keeps its old value, which is null
     * if no load has ever succeeded, so getSampleConfigs callers must allow for null.
     */
    private static void initSampleConfigs() {
        try {
            sampleConfigs = ConfigUtils.getSampleConfigs("sample_config.json");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static SampleConfigs getSampleConfigs() {
        return sampleConfigs;
    }

}
