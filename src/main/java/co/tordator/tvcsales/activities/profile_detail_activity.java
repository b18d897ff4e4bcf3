/*
 * Shows the account detail screen, with content loaded by prodetail.loadContent on every onStart.
 * It also provides a date-of-birth picker dialog under DATE_DIALOG_ID. The year, month and day
 * fields seed the dialog. The chosen date is written to txt_dob as month-day-year.
 */
package co.tordator.tvcsales.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.controllers.prodetail;

public class profile_detail_activity extends super_activity {

    public static profile_detail_activity instance;

    /**
     * The constructor stores itself as instance, and singleton() creates an unstarted object only
     * when none exists.
     */
    public profile_detail_activity(){
        instance = this;
    }

    public static profile_detail_activity singleton(){

        if(instance == null){
            instance = new profile_detail_activity();
        }

        return instance;
    }

    /**
     * These public fields set the dialog's starting date, with month zero-based as
     * DatePickerDialog expects. They stay 0 unless they are assigned from outside this class.
     */
    public int year;
    public int month;
    public int day;

    static final int DATE_DIALOG_ID = 999;

    TextView txt_dob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setActivity(this);
        Bundle b = getIntent().getExtras();
        if(b != null) {
            viewHref = b.getString(config.singleton().key_view_href);
            hrefParams = b.getString(config.singleton().key_href_params);
        }else{
            this.viewHref = "pro_detail";
            hrefParams = "";
        }

        super.setDefaultView(R.layout.account_wrapper);
        super.onCreate(savedInstanceState);

        // Looked up after the base onCreate; showDate writes into this view.
        txt_dob = (TextView) this.findViewById(R.id.txt_dob);
    }

    @Override
    public void onStart(){
        prodetail.loadContent(this, hrefParams);
        super.setDisplayHomeAsUpEnabled(true);
        super.onStart();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id other than 999 returns null, so no dialog is created.
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this,
                        myDateListener, year, month, day);
        }
        return null;
    }


    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view,
                                      int year, int month, int day) {
                    // The month is zero-based. The +1 turns month index 11 into 12.
                    showDate(day, month+1, year);
                }
            };

    /**
     * No zero padding is applied: day 5, month 3 and year 1990 give "3-5-1990".
     */
    private void showDate(int day, int month, int year) {
        txt_dob.setText(new StringBuilder().append(month)
                .append("-").append(day).append("-").append(year));
    }

}
