/*
 * Shows the profile screen, whose content profile.loadContent loads on every onStart, and uploads
 * profile or cover images. uploadImg posts the file to the server, sending the static type as the
 * "type" parameter. On success it shows a dialog and reloads the profile content. For type "0"
 * while chat is connected, it also calls updateAvatar. updateAvatar uploads the same file to
 * QuickBlox content and then sets the new file id on the current chat user. Both callbacks reach
 * the UI through super_activity.singleton().
 */
package co.tordator.tvcsales.activities;

import android.os.Bundle;

import co.tordator.lib.helpers.he_upload;
import co.tordator.lib.log.log;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.controllers.profile;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.helpers.session.session;
import co.tordator.tvcsales.utils.chat.ChatHelper;

import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class profile_activity extends super_activity{

    public boolean is_from_profile;
    public boolean isFirstTimeResume = true;
    /**
     * The constructor assigns this field, so it points at the most recently constructed object.
     * When it is null, singleton() creates a plain object that Android has not started.
     */
    public static profile_activity instance;
    /**
     * uploadImg copies this value into params when it is called. Its success check reads the copy,
     * so changing type later does not affect an upload already in flight.
     */
    public static String type;
    public profile_activity(){
        instance = this;
    }
    public static profile_activity singleton(){
        if(instance == null){
            new profile_activity();
        }

        return instance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setActivity(this);
        Bundle b = getIntent().getExtras();
        if(b != null) {
            viewHref = b.getString(config.singleton().key_view_href);
            hrefParams = b.getString(config.singleton().key_href_params);
        }else{
            this.viewHref = "profile";
            hrefParams = "";
        }

        super.setDefaultView(R.layout.profile);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart(){
        // Content is reloaded on every start, including on return from other screens, before the
        // base onStart runs.
        profile.loadContent(this, hrefParams);
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity again after the base resume.
        super.setActivity(this);
    }
    /**
     * The static type must be set before this call: "0" uploads the profile picture, "1" the cover.
     */
    public static void uploadImg(String tmpPath){
        final File filepath = new File(tmpPath);
        Map<String, String> params = new HashMap<String, String>();
        params.put("is_string_profile_uploaded" , "0");
        params.put("type",type);
        he_upload.uploadCallback status_callback = new he_upload.uploadCallback(){
            @Override
            public void onProgress(int progress) {
                log.singleton().debug("handleFileUpload uploadCallback::onProgress progress: "+ progress);
            }
            @Override
            public void onCompleted(String type, String msg, String optionalJsonStrResponse) {
                if (!type.equals("success")) {
                    imui.singleton().dialogMsg(super_activity.singleton(), "Image", msg, "OK");
                    return;
                }
                // After the server upload finishes, a profile picture is also set as the chat
                // avatar while chat is connected, and the profile content is reloaded.
                if (params.get("type").equals("0") && session.singleton(super_activity.singleton()).isChatConnected()) {
                    updateAvatar(filepath);
                }
                imui.singleton().dialogMsg(super_activity.singleton(), "Image" , "Uploaded successfully", "OK");
                profile.loadContent(super_activity.singleton(),"");

            }
        };
        // The upload tag includes the type, for example "uploadImg_0" for a profile picture.
        he_upload.uploadImage(super_activity.singleton(), "seller/rest/rest_account/uploadUserProfile", "" , "customer_profile",filepath, "uploadImg_" + type, params, false, status_callback);

    }

    public static void updateAvatar(File avatarFile) {
        // The file is uploaded as non-public and without tags. Progress updates are ignored.
        QBContent.uploadFileTask(avatarFile, /*isPublic*/false, /*tags*/null, new QBProgressCallback() {
            @Override
            public void onProgressUpdate(int progress) {
//TODO HERE show your progress on UI
            }
        }).performAsync(new QBEntityCallback<QBFile>() {
            @Override
            public void onSuccess(QBFile qbFile, Bundle params) {
                // A fresh user object carries only the current chat user's id and the new file id.
                QBUser user = new QBUser();
                user.setId(ChatHelper.getCurrentUser().getId());
                user.setFileId(qbFile.getId());

                QBUsers.updateUser(user).performAsync(new QBEntityCallback<QBUser>() {
                    @Override
                    public void onSuccess(QBUser qbUser, Bundle args) {
//TODO HERE update UI for successfully uploading user avatar
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        // A failure while updating the user is shown as an error message.
                        imui.singleton().errorMsg(super_activity.singleton(), 1, e.getMessage());
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                // A failure while uploading the file is shown the same way, and the user is not
                // updated.
                imui.singleton().errorMsg(super_activity.singleton(), 1, e.getMessage());
            }
        });
    }
}
