package co.tordator.tvcsales;

import android.app.Application;
import android.content.Context;

import co.tordator.tvcsales.models.SampleConfigs;

import com.quickblox.auth.session.QBSettings;
import com.quickblox.chat.QBChatService;

/**
 * Application base of App: keeps the running instance and sets up the chat service.
 */
public class CoreApp extends Application {

    private static CoreApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static CoreApp getInstance() {
        return instance;
    }

    /**
     * Gives the chat service the application's credentials and debug flag from the sample configs
     * App loaded; when they did not load, nothing is set.
     */
    public static void intiateCoreQb(Context ctx) {
        SampleConfigs configs = App.getSampleConfigs();
        if (configs == null) return;
        QBSettings.getInstance().init(ctx.getApplicationContext(), configs.getAppId(), configs.getAuthKey(), configs.getAuthSecret());
        QBChatService.setDebugEnabled(configs.isDebugEnabled());
    }
}
