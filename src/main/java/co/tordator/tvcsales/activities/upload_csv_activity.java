/*
 * A standalone AppCompatActivity rather than a super_activity, showing upload_csv_layout with its
 * own toolbar titled "Upload CSV". Tapping the url text copies it to the clipboard, and the
 * toolbar's home arrow finishes the screen.
 */
package co.tordator.tvcsales.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.helpers.imui;

public class upload_csv_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_csv_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Upload CSV");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView txt_url = (TextView) findViewById(R.id.url);
        // The url is read once from the layout text at creation, and that string is what every tap
        // copies.
        final String url = txt_url.getText().toString();
        txt_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imui.copyToClipboard(upload_csv_activity.this, url);
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // back button
        if (item.getItemId() == android.R.id.home)
            finish();
        // After finish is requested, the item is still passed to the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}
