/*
 * Callback for a view tap at a list position, flagging long presses.
 */
package com.online.drivinglicenceapp.Adapter;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
