/*
 * Sets up a chat screen on top of the chat_activity singleton. The singleton holds the list view,
 * its cursor adapter, the order id and the receiver fields. Loading binds a fresh adapter keyed by
 * order id, scrolls to the last row and hands over to the chat controller. Sending stores the
 * message locally, reloads the adapter and scrolls down before sending it out, so it shows at
 * once. scrollMyListViewToBottom needs list_chat and the adapter set first.
 */
package co.tordator.tvcsales.models;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.chat_activity;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.controllers.chat;
import co.tordator.tvcsales.helpers.chat_helper;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.views.listviewCursorAdapter;

public class mdl_chat {

    /*** MODEL FUNCTIONS **/

    public static void scrollMyListViewToBottom() {

        // Posting defers the selection until the list has processed pending layout, so it uses the
        // adapter count at that moment. With 10 rows it selects index 9.
        chat_activity.singleton().list_chat.post(new Runnable() {
            @Override
            public void run() {

                // Select the last row so it will scroll into view...
                chat_activity.singleton().list_chat.setSelection(chat_activity.singleton().listviewCursorAdapterObj.getCount() - 1);
            }
        });
    }

    /*** END MODEL FUNCTIONS **/

    public static void loadContent(final super_activity activityObj, String hrefParams){

        // The list view is kept on the singleton so the scroll helper and the send handler can
        // reach it. If the layout has no list, the adapter and controller setup is skipped.
        chat_activity.singleton().list_chat=(ListView)activityObj.findViewById(R.id.list_chat);
        if(chat_activity.singleton().list_chat != null) {

            String[] labelArr = new String[0];
            String[] descArr = new String[0];
            String[] imageArr = new String[0];
            String[] hrefArr = new String[0];
            String[] paramArr = new String[0];
            String is_records = "0";
            String moreC = "";
            String moreH = "";
            String moreP = "";
            int MaxPages = 0;

            // The adapter starts from empty arrays and no records. It uses "chat_" plus the order
            // id in two key positions, so order id 42 gives "chat_42".
            chat_activity.singleton().listviewCursorAdapterObj = listviewCursorAdapter.initCommon("chat_"+chat_activity.singleton().order_id, activityObj, labelArr, descArr, imageArr, hrefArr, paramArr, is_records, "chat_"+chat_activity.singleton().order_id, moreC, moreH, moreP, R.id.list_chat, MaxPages, true);

            chat_activity.singleton().list_chat.setAdapter(chat_activity.singleton().listviewCursorAdapterObj);

            // The scroll must follow setAdapter, since it reads the adapter's row count.
            scrollMyListViewToBottom();

            // The controller receives the activity and href parameters with null as the second
            // argument, after the adapter is in place.
            chat.onContent(activityObj, null, hrefParams);
        }

        // The send button is wired whether or not the list was found.
        ImageButton button_chat_send=(ImageButton)activityObj.findViewById(R.id.button_chat_send);
        if(button_chat_send != null){

            button_chat_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EditText edit_chat_message = (EditText) activityObj.findViewById(R.id.edit_chat_message);
                    if(edit_chat_message != null) {

                        String msg=edit_chat_message.getText().toString();
                        // Empty input is ignored, so no blank message is saved or sent.
                        if(!imlb.isStrEmpty(msg)) {
                            // The text is read into msg before the field is cleared, so the
                            // message sent is the one typed.
                            edit_chat_message.setText("");
                            // The message is saved locally first, with the session's customer_id
                            // as sender. The swap and reload that follow then display it before
                            // the network send starts.
                            chat_helper.saveMessage(activityObj, "1", msg, chat_activity.singleton().order_id, session.singleton(activityObj).userdata("customer_id"), chat_activity.singleton().customer_id_reciever, chat_activity.singleton().reciever_u_type);

                            chat_activity.singleton().listviewCursorAdapterObj.swapCursorAndReload();

                            mdl_chat.scrollMyListViewToBottom();

                            // The network send comes last, so the message is already shown even
                            // while sending is still in progress.
                            chat_helper.sendMessage(activityObj, msg, chat_activity.singleton().order_id, chat_activity.singleton().customer_id_reciever, chat_activity.singleton().reciever_u_type);

                        }

                    }

                }
            });

        }

    }

}
