/*
 * Same grouping as RechargehistoryAdapter; it only switches the shared MainActivity.checeker mode.
 */
package com.online.drivinglicenceapp.Adapter;

import android.app.Activity;

import com.online.drivinglicenceapp.MainActivity;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Date-grouped wallet history: the recharge history list in wallet mode (checeker "1"), where
 * historyDateSubItenAdapter shows the wallet logo and lets pending entries be deleted.
 */
public class WallethistoryAdapter extends RechargehistoryAdapter {

    public WallethistoryAdapter(Activity activity, ArrayList<String> dates, ArrayList<JSONObject> entries) {
        super(activity, dates, entries);
        // Set after super, but the sub adapters are created at bind time, so they already see "1".
        // The value stays "1" until other code resets it.
        MainActivity.checeker = "1";
    }
}
