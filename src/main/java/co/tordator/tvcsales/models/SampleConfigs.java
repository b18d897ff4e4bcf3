package co.tordator.tvcsales.models;

/**
 * The chat service settings read from assets/sample_config.json: the application's credentials,
 * the password every seller's chat user has, and whether the chat service logs debug lines.
 */
public class SampleConfigs {

    private String appId;
    private String authKey;
    private String authSecret;
    private String chatPassword;
    private boolean debugEnabled;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getAuthSecret() {
        return authSecret;
    }

    public void setAuthSecret(String authSecret) {
        this.authSecret = authSecret;
    }

    public String getChatPassword() {
        return chatPassword;
    }

    public void setChatPassword(String chatPassword) {
        this.chatPassword = chatPassword;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }
}
