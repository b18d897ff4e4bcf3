/*
 * Stores chat messages as rows of the local cur_ada table, using the shared sqLiteHelper, with one
 * transaction for each insert.
 */
package co.tordator.lib.helpers;

import android.content.Context;

import co.tordator.lib.libraries.db.sqLiteHelper;

public class chat_helper {

    public static chat_helper imi = null;

    public static chat_helper singleton(){
        if(imi == null){
            imi = new chat_helper();
        }
        return imi;
    }

    public static void getMessages(){
    }

    public static void showNewMessageNotification(){

    }

    /**
     * Save a chat message
     */
    public static void saveMessage(Context activityObj, String is_sent, String msg, String order_id, String customer_id_sender, String customer_id_reciever, String reciever_u_type){
        sqLiteHelper.singleton(activityObj).startTransaction();
        // Fields go into generic columns in this order: is_sent, text, order id, sender, then two
        // prefixed values; receiver 7 and order 42 give param "customer_id_reciever=7" and mode
        // "chat_42".
        String insert_params[] = new String[] { is_sent , msg, order_id, customer_id_sender, "customer_id_reciever="+customer_id_reciever, "chat_"+order_id };
        sqLiteHelper.singleton(activityObj).query("INSERT INTO cur_ada( label , desc, image, href, param , mode , id) VALUES (?,?, ?, ?, ?, ? , 0)", insert_params);
        sqLiteHelper.singleton(activityObj).commitTransaction();
    }

    public void do_cleanup(){
        // Clearing the static reference makes the next singleton() call build a new instance.
        imi = null;
    }
}
