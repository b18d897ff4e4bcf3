/*
 * Shared string constants naming a push-event action and its message key.
 */
package co.tordator.tvcsales.utils.constant;

public interface GcmConsts {
    //Push notifications
    public static final String ACTION_NEW_GCM_EVENT = "new-push-event";
    public static final String EXTRA_GCM_MESSAGE = "message";
}
