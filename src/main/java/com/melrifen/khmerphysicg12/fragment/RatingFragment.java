/*
 * Builds an AlertDialog with a rate button and a later button. Rate records the rated flag through
 * RatingManagement and then starts an ACTION_VIEW intent on the store's market URI. Later only
 * dismisses the dialog and leaves the flag unset.
 */
package com.melrifen.khmerphysicg12.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.melrifen.khmerphysicg12.R;
import com.melrifen.utility.RatingManagement;

/**
 * Asks the user to rate the app; rating marks it rated and opens the app's store page.
 */
public class RatingFragment extends DialogFragment {

    /**
     * Returns a new fragment with no arguments on every call.
     */
    public static RatingFragment getInstance() {
        return new RatingFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RatingManagement.getInstance(getActivity()).setRated();
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getActivity().getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .create();
    }
}
