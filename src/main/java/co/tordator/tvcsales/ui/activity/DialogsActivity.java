/*
 * Shows the chat dialogs' names in a plain list and starts new dialogs. onResume chooses the work.
 * If the picker left a partner id in the session, that id is used up and turned into a dialog;
 * otherwise the list reloads. Every path through createDialog ends in loadDialogs, so the list is
 * fresh once the service answers.
 */
package co.tordator.tvcsales.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.invite_investor_activity;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

/**
 * The chat dialogs of the seller logged in to the chat service, one row per partner. New chat
 * picks a partner in invite_investor_activity's chat mode, which stores him under the session
 * key new_chat_partner_id; back here he becomes a new dialog.
 */
public class DialogsActivity extends AppCompatActivity {

    /**
     * Holds only each dialog's display name as row text. Each load clears it and refills it.
     */
    ArrayAdapter<String> adapter;
    /**
     * Also serves as the list's empty view. Its text changes with the outcome: "No chats yet"
     * after a successful load, the service's error message after a failed one.
     */
    TextView txt_no_dialogs;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DialogsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogs_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Chats");
        setSupportActionBar(toolbar);
        // The action bar is not null here because setSupportActionBar has just set it. The up
        // arrow is handled in onOptionsItemSelected, which finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        txt_no_dialogs = (TextView) findViewById(R.id.txt_no_dialogs);
        ListView list_dialogs = (ListView) findViewById(R.id.list_dialogs);
        // With the empty view set, the list shows txt_no_dialogs whenever the adapter is empty,
        // including before the first load answers.
        list_dialogs.setEmptyView(txt_no_dialogs);
        list_dialogs.setAdapter(adapter);

        findViewById(R.id.btn_new_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A partner picked before must not count for this pick.
                session.singleton(DialogsActivity.this).unset_userdata("new_chat_partner_id");
                Intent intent = new Intent(DialogsActivity.this, invite_investor_activity.class);
                // The string "1" under is_from_chat puts invite_investor_activity in its chat
                // mode.
                intent.putExtra("is_from_chat", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty value means no partner was picked.
        String partner_id = session.singleton(this).userdata("new_chat_partner_id");
        if (partner_id.length() > 0) {
            // Cleared before the async create starts, so a later onResume, for example after the
            // picker or a toast, does not create the same dialog twice.
            session.singleton(this).unset_userdata("new_chat_partner_id");
            createDialog(partner_id);
        } else {
            // onResume also follows onCreate, so this covers both the first open and a return with
            // nothing picked.
            loadDialogs();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the list from the chat service; when that fails, its message shows instead.
     */
    void loadDialogs() {
        // The callbacks clear the adapter on both success and failure, so stale rows never stay
        // next to an error message.
        QBChatService.getInstance().getChatDialogs().performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle bundle) {
                adapter.clear();
                for (QBChatDialog dialog : dialogs) adapter.add(dialog.getName());
                txt_no_dialogs.setText("No chats yet");
                // Records in the session that the dialogs were fetched at least once.
                session.singleton(DialogsActivity.this).set_userdata("is_chat_dialogs_loaded", "1");
            }

            @Override
            public void onError(QBResponseException e) {
                adapter.clear();
                txt_no_dialogs.setText(e.getLocalizedMessage());
            }
        });
    }

    /**
     * The partner's chat login is his customer_id. A partner without a chat user yet gets a
     * toast; the list reloads either way.
     */
    void createDialog(String partner_id) {
        // Two async steps. The partner's chat user is looked up by login, then a dialog is created
        // with that user's chat id as its only listed occupant. A failure at either step goes to
        // showCreateError.
        QBUsers.getUserByLogin(partner_id).performAsync(new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser partner, Bundle bundle) {
                QBChatDialog dialog = new QBChatDialog();
                ArrayList<Integer> occupants = new ArrayList<Integer>();
                // This is the chat service's numeric user id, not the customer_id used as login.
                occupants.add(partner.getId());
                dialog.setOccupantsIds(occupants);
                QBChatService.getInstance().createChatDialog(dialog).performAsync(new QBEntityCallback<QBChatDialog>() {
                    @Override
                    public void onSuccess(QBChatDialog created, Bundle bundle) {
                        loadDialogs();
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        showCreateError(e);
                    }
                });
            }

            @Override
            public void onError(QBResponseException e) {
                showCreateError(e);
            }
        });
    }

    /**
     * Serves both failure steps of createDialog. It reloads afterwards so the list still reflects
     * the service.
     */
    void showCreateError(QBResponseException e) {
        Toast.makeText(this, "Could not start the chat: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        loadDialogs();
    }
}
