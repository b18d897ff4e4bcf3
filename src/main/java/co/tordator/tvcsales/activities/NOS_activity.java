/*
 * Shows a filter form of three from/to ranges (NOS, opening bid and property value). Pressing save
 * writes all six entries into session userdata under sf_ keys and closes the screen, while the
 * home button closes it without saving.
 */
package co.tordator.tvcsales.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.R;

public class NOS_activity extends AppCompatActivity
{

	 @Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.nos_wrapper);
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			toolbar.setTitle("NOS");
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			final EditText nos_from = (EditText) findViewById(R.id.edit_nos_from);
			final EditText nos_to = (EditText) findViewById(R.id.edit_nos_to);
			final EditText bid_from = (EditText) findViewById(R.id.edit_bid_from);
			final EditText bid_to = (EditText) findViewById(R.id.edit_bid_to);
			final EditText pv_from = (EditText) findViewById(R.id.edit_pv_from);		    
			final EditText pv_to = (EditText) findViewById(R.id.edit_pv_to);
			Button save = (Button) findViewById(R.id.btn_save_nos);
			// The listener is attached only if the layout provides the save button; without it the
			// form can only be left through the home button, and nothing is stored.
			if (save != null) 
			{
				save.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// Each value is stored as raw text, so an empty field is saved as an empty
						// string and overwrites any earlier value under that key; no number
						// parsing or range check happens here.
						session.singleton(NOS_activity.this).set_userdata("sf_nos_from", nos_from.getText().toString());
						session.singleton(NOS_activity.this).set_userdata("sf_nos_to", nos_to.getText().toString());
						session.singleton(NOS_activity.this).set_userdata("sf_opening_bid_from", bid_from.getText().toString());
						session.singleton(NOS_activity.this).set_userdata("sf_opening_bid_to", bid_to.getText().toString());
						session.singleton(NOS_activity.this).set_userdata("sf_property_value_from", pv_from.getText().toString());
						session.singleton(NOS_activity.this).set_userdata("sf_property_value_to", pv_to.getText().toString());
						finish();
					}
				});
			}
		}
	 @Override
		public boolean onOptionsItemSelected(MenuItem menuItem)
		{
			// The home tap finishes the activity but still falls through to the base handler,
			// whose result is returned.
			if (menuItem.getItemId() == android.R.id.home)
				finish();			
			return super.onOptionsItemSelected(menuItem);					
		}
}
