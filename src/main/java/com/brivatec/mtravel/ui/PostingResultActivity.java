/*
 * Shows the outcome of submitting an expense report. onCreate reads the optional "Trip number"
 * extra and picks a message from network availability, the trip number and the EDIT_EXPENSE flag
 * as it was on entry, then sets that flag to true. The back key and the home button both read the
 * same flag. When it is true they open the dashboard with CLEAR_TOP and NEW_TASK; otherwise they
 * only finish.
 */
package com.brivatec.mtravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.constants.ApplicationEnum;

public class PostingResultActivity extends BaseActivity {

    @Bind(R.id.success_title)
    TextView fsuccessTitleTextView;

    /**
     * Null unless the intent carries a "Trip number" extra.
     */
    String tripNumber;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_posting_result;
    }

    @Override
    public void onBackPressed() {

        if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
            Intent intent = new Intent(this, DashboardActivity.class);
            // CLEAR_TOP removes the activities above an existing dashboard in the task instead of
            // stacking another copy on top of this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setNavigationIcon(R.drawable.home_icon);
        setActionBarTitle(getString(R.string.expense_report));

        if ((getIntent().getExtras() != null) && (getIntent().getExtras().containsKey("Trip number")))
            tripNumber = getIntent().getExtras().getString("Trip number");
        if(isNetworkAvailable()) {
            if(tripNumber != null && !tripNumber.isEmpty()) {
                // Online example: trip 4711 with EDIT_EXPENSE false gives "...submitted with the
                // number 4711"; with the flag true it gives "...Updated Succesfully with Trip
                // Number 4711".
                fsuccessTitleTextView.setText("Your Expense Report has been " + (ApplicationEnum.EDIT_EXPENSE.isaBoolean() ? "Updated Succesfully with Trip Number " : "submitted with the number ") + tripNumber);
            }
            else {
                fsuccessTitleTextView.setText("Your Expense Report has been submitted");
            }
            // Set after the text is chosen, so the wording reflects the flag's earlier value,
            // while back and home then take the dashboard path.
            ApplicationEnum.EDIT_EXPENSE.setaBoolean(true);
        }
        else {
            if(tripNumber != null && !tripNumber.isEmpty()) {
                // Offline, the trip number only decides between two wordings and does not appear
                // in either of them.
                fsuccessTitleTextView.setText("Your Expense Report has been " + (ApplicationEnum.EDIT_EXPENSE.isaBoolean() ? "submitted for Offline processing" : "submitted for Offline processing ") + "");
            }
            else {
                fsuccessTitleTextView.setText("Your Expense Report has been submitted for offline processing");
            }
            ApplicationEnum.EDIT_EXPENSE.setaBoolean(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same choice as in onBackPressed; the event is then still passed to
                // super.onOptionsItemSelected.
                if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
                    Intent intent = new Intent(this, DashboardActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
