/*
 * Lets the user pick a scheduled date range, a time range and a sale site, and keeps each choice
 * in the session under the "sf_" keys. Four picker listeners each write a display string to their
 * text view and a stored string to the session. onCreate restores earlier values from the session,
 * makes each text view open the matching dialog seeded with the current moment, and fills the site
 * spinner from two parallel arrays. Dates and times are saved as soon as a dialog is confirmed.
 * The site is saved only when the save button is pressed, which also closes the screen.
 */
package co.tordator.tvcsales.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.libraries.session.session;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.helpers.imui;

import java.util.Calendar;

public class sale_date_time_activity extends AppCompatActivity {

    /**
     * Handles the start date. The DatePicker month is zero-based, so one is added before use, and
     * no part is zero-padded. For example, month index 0 and day 5 give "1-5-Y" on screen and
     * "Y-1-5" in the session.
     */
    private DatePickerDialog.OnDateSetListener fromDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view,
                                      int year, int month, int day) {
                    TextView sd_from_date = (TextView) findViewById(R.id.txt_from_date);
                    if(sd_from_date != null){
                        sd_from_date.setText((month+1)+"-"+day+"-"+year);

                        String date = year+"-"+(month+1)+"-"+day;

                        // onCreate splits this year-month-day form on "-" to rebuild the
                        // month-day-year text, so changing the stored order breaks that restore.
                        session.singleton(sale_date_time_activity.this).set_userdata("sf_scheduled_date_from",date);
                    }
                }
            };

    /**
     * Same as the start-date listener, but writes the end-date view and the sf_scheduled_date_to
     * key.
     */
    private DatePickerDialog.OnDateSetListener toDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view,
                                      int year, int month, int day) {
                    TextView sd_to_date = (TextView) findViewById(R.id.txt_to_date);

                    if(sd_to_date != null){
                        sd_to_date.setText((month+1)+"-"+day+"-"+year);

                        String date = year+"-"+(month+1)+"-"+day;

                        session.singleton(sale_date_time_activity.this).set_userdata("sf_scheduled_date_to",date);
                    }
                }
            };

    /**
     * The same string is shown and stored, so onCreate can display the session value unchanged.
     * Neither part is padded, so hour 9 and minute 5 become "9:5".
     */
    private TimePickerDialog.OnTimeSetListener fromTimeListener = new
            TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    TextView txt_from_time = (TextView) findViewById(R.id.txt_from_time);

                    if(txt_from_time != null){
                        String time = hourOfDay+":"+minute;
                        txt_from_time.setText(time);
                        session.singleton(sale_date_time_activity.this).set_userdata("sf_scheduled_time_from",time);
                    }

                }
            };

    /**
     * Mirrors the start-time listener for the end-time view and the sf_scheduled_time_to key.
     */
    private TimePickerDialog.OnTimeSetListener toTimeListener = new
            TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    TextView txt_to_time = (TextView) findViewById(R.id.txt_to_time);

                    if(txt_to_time != null){
                        String time = hourOfDay+":"+minute;
                        txt_to_time.setText(time);
                        session.singleton(sale_date_time_activity.this).set_userdata("sf_scheduled_time_to",time);
                    }

                }
            };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_site_and_time_wrapper);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Sale Site & Time");
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, or there is no action bar to return. The up arrow it
        // enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Read once per onCreate. Every dialog opens at this moment, not at the value already
        // chosen, because the restored session values are never passed to the dialogs.
        final Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR); //Current Year
        final int mMonth = c.get(Calendar.MONTH); //Current Month
        final int mDay = c.get(Calendar.DAY_OF_MONTH); //Current Day
        final int hour = c.get(Calendar.HOUR_OF_DAY); //Current Time
        final int minute = c.get(Calendar.MINUTE); //Current Time

        TextView sd_from_date = (TextView) findViewById(R.id.txt_from_date);
        TextView sd_to_date = (TextView) findViewById(R.id.txt_to_date);
        TextView txt_from_time = (TextView) findViewById(R.id.txt_from_time);
        TextView txt_to_time = (TextView) findViewById(R.id.txt_to_time);
        Spinner spinner_site = (Spinner) findViewById(R.id.spinner_site);
        Button save = (Button) findViewById(R.id.btn_save_sale);


        //SET INITIAL VALUES
        if(!imlb.isStrEmptyStrict(session.singleton(this).userdata("sf_scheduled_date_from"))){
            // The stored date splits into [year, month, day]. Indexes 1, 2, 0 rebuild the
            // month-day-year text, which assumes the value has the three parts the listener
            // writes.
            String[] from_dateArr = session.singleton(this).userdata("sf_scheduled_date_from").split("-");

            if(sd_from_date != null){
                sd_from_date.setText(from_dateArr[1]+"-"+from_dateArr[2]+"-"+from_dateArr[0]);
            }
        }

        if(!imlb.isStrEmptyStrict(session.singleton(this).userdata("sf_scheduled_date_to"))){
            String[] to_dateArr = session.singleton(this).userdata("sf_scheduled_date_to").split("-");
            if(sd_to_date != null){
                sd_to_date.setText(to_dateArr[1]+"-"+to_dateArr[2]+"-"+to_dateArr[0]);
            }
        }

        // Time values need no reordering because they are stored in the same form they are
        // displayed.
        if(txt_from_time != null){
            txt_from_time.setText(session.singleton(this).userdata("sf_scheduled_time_from"));
        }

        if(txt_to_time != null){
            txt_to_time.setText(session.singleton(this).userdata("sf_scheduled_time_to"));
        }




        if(sd_from_date != null){
            sd_from_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming this dialog runs fromDateListener, which both updates the text
                    // and saves to the session.
                    final DatePickerDialog dialog = new DatePickerDialog(sale_date_time_activity.this, fromDateListener, mYear, mMonth, mDay);
                    dialog.show();
                }
            });
        }

        if(sd_to_date != null){
            sd_to_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DatePickerDialog dialog = new DatePickerDialog(sale_date_time_activity.this, toDateListener, mYear, mMonth, mDay);
                    dialog.show();
                }
            });
        }

        if(txt_from_time != null){
            txt_from_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The false flag asks for a 12-hour picker, but onTimeSet still receives
                    // hourOfDay from 0 to 23, so the stored time is in 24-hour form.
                    final TimePickerDialog dialog = new TimePickerDialog(sale_date_time_activity.this, fromTimeListener, hour, minute, false);
                    dialog.show();
                }
            });
        }

        if(txt_to_time != null){
            txt_to_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TimePickerDialog dialog = new TimePickerDialog(sale_date_time_activity.this, toTimeListener, hour, minute, false);
                    dialog.show();
                }
            });
        }

        //Load sale sites

        String[] cityValueArr = {
                "-None Selected-",
                "849 W SIXTH ST CORONA",
                "13220 CENTRAL AVE CHINO",
                "849 W. Sixth Street Corona,CA",
                "849 W. SIXTH STREET, CORONA",
                "849 W 6TH ST CORONA",
                "13220 CENTRAL AVE. CHINO",
                "13260 CENTRAL AVE CHINO",
                "13180 CENTRAL AVE CHINO",
                "2410 WARDLOW RD #104 CORONA",
                "34272 YUCAIPA BLVD YUCAIPA",
                "40-004 COOK ST PALM DESERT",
                "2410 WARDDLOW RD #104 CORONA",
                "13220 CENTRAL AVE C HINO",
                "2410 WARLOW RD #104 CORONA",
                "2410 WARDLOE RD #104 CORONA",
                "351 N ARROWHEAD AVE SAN BERNARDINO",
                "13180 CENTRAL AVE. CHINO",
                "849 W. 6TH ST., CORONA",
                "949 W SIXTH ST CORONA",
                "13220 CENTRAL AVE, CHINO",
                "849 W SIXTH ST",
                "2400 WARDLOW RD #104 CORONA",
                "2410 WARDLOW RD#104 CORONA",
                "2410 WARDLOW RD #104 MURRIETTA",
                "849 W 6TH ST., CORONA",
                "849 W SIXTH ST 92882",
                "2724 GATEWAY DR RIVERSIDE",
                "351 N ARROWHEAD AVE, SAN BERNARDINO",
                "13180 CENRAL AVE CHINO",
                "13260 CENTRAL AVE CHINO CA",
                "13260 CENTRAL AVENUE, CHINO",
                "100 EXAMPLE PL SAMPLETOWN",
                "240 WARDLOW RD #104 CORONA",
                "2410 WA RD #104 CORONA",
                "351 N. ARROWHEAD AVE. SAN BERNARDINO",
                "13220 CENTRAL AVE CIVIC CENTER CHINO",
                "222 W HOSPITALITY LN SAN BERNARDINO",
                "849 W SIX ST CORONA",
                "2410 WARDLOW RD CORONA",
                "849 W SIXTH ST COROA",
                "849 W. SIXTH STREET CORONA CA",
                "849W SIXTH ST CORONA",
                "400 CIVIC CENTER PLZ POMONA",
                "400 Civic Center Plaza Pomona CA",
                "930 S 4TH ST LAS VEGAS",
                "849 W SIXTH TS CORONA",
                "200 LEWIS AVE REGIONAL JUSTICE LAS VEGAS",
                "200 LEWIS AVE LAS VEGAS",
                "847 W 6TH ST CORONA",
                "400 CIVIC CENTER PLZ CIVIC CEN POMONA",
        };

        // Keys match the labels above by position: the first key goes with the first label, and so
        // on. The empty first key pairs with the placeholder label. Both arrays must keep the same
        // length and order, or a label will map to the wrong key.
        String[] cityKeyArr = {
                "",
                "2072",
                "2079",
                "2082",
                "2086",
                "2097",
                "2098",
                "2145",
                "2170",
                "2313",
                "2317",
                "2331",
                "2339",
                "2361",
                "2375",
                "2393",
                "2511",
                "2528",
                "2598",
                "2640",
                "2851",
                "2960",
                "3244",
                "3307",
                "3308",
                "3456",
                "3649",
                "3790",
                "3961",
                "4095",
                "4157",
                "4199",
                "4390",
                "4422",
                "4446",
                "4592",
                "5072",
                "5255",
                "5469",
                "5887",
                "5893",
                "5909",
                "6059",
                "6079",
                "6129",
                "6175",
                "6319",
                "6321",
                "6390",
                "6473",
                "6552"
        };

        // The spinner shows the labels and reports the key at the same position as its value.
        imui.singleton().loadSpinner(sale_date_time_activity.this, spinner_site, cityKeyArr, cityValueArr);
        // Preselects the entry whose key equals the site id saved earlier, so reopening the screen
        // shows the last saved site.
        imui.spinnerSetValue(spinner_site, session.singleton(sale_date_time_activity.this).userdata("sf_sale_site_id")); //FOR INITIAL SETTING



        //SAVE CLICK
        if(save != null){
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only this button stores the site. Leaving by back or up keeps the old site
                    // id, while dates and times chosen in dialogs are already saved.
                    session.singleton(sale_date_time_activity.this).set_userdata("sf_sale_site_id",imui.getSpinnerSelValue(spinner_site));
                    finish();
                }
            });
        }



    }





    /**
     * Home closes the screen, and the super call still runs afterwards because there is no early
     * return.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
