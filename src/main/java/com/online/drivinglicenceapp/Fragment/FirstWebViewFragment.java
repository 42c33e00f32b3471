/*
 * Lists fixed entries taken from Utils.BANK_DATA, each a title paired with a URL, in a
 * RecyclerView, and makes no network request. onCreateView loads ads according to the stored ad
 * type and binds the views. It then splits each BANK_DATA row into the parallel lists Titles and
 * Urls, so both lists share one index per entry, and hands both lists with the host activity to
 * WebViewAdapter.
 */
package com.online.drivinglicenceapp.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.online.drivinglicenceapp.Adapter.WebViewAdapter;
import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Preferences;
import com.online.drivinglicenceapp.utils.Utils;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FirstWebViewFragment extends Fragment {

    /**
     * Set in onAttach by casting the host activity, so any host other than MainActivity fails with
     * a ClassCastException; it is passed to WebViewAdapter.
     */
    private MainActivity mainActivity;
    Context context;
    /* views */
    private TextView tv_response, tv_responsetext;
    private LinearLayout llNores, llytAddView;
    View view;

    private static final String TAG = FirstWebViewFragment.class.getSimpleName();
    private LinearLayoutManager mLayoutManager;
    RecyclerView recyclerview;
    public WebViewAdapter mAdapter;
    /**
     * Static, so it holds the progress bar of whichever instance last ran onCreateView, shared by
     * every instance.
     */
    public static ProgressBar prg_hisotry;
    /**
     * Static flag reset to true on every onResume of any instance.
     */
    public static boolean check = true;
    private ProgressDialog mProgressDialog;
    public ArrayList<String> Titles;
    public ArrayList<String> Urls;
    private JSONObject jsonobject = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Refers to Utils.BANK_DATA after onCreateView, read by row: column 0 is a title and column 1
     * its URL.
     */
    public String[][] strings;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_webview, container,
                false);

        context = getContext();
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        llytAddView = view.findViewById(R.id.adViewLayout);
        /*AD ID*/
        String Adtype = Utils.adtype(getContext());
        // Ad type "0" loads ads through UtilsGoogle and "1" through Utils; null or any other value
        // loads no ads, and both branches also need Preferences.getKey1() to be non-null.
        if (Adtype != null && Adtype.equals("0")) {
            if (Preferences.getKey1() != null) {
                UtilsGoogle.FullScreenAdLoad(0, 0, getActivity().getApplicationContext());
                UtilsGoogle.BannerAdLoad(0, 0, llytAddView, getActivity().getApplicationContext());
            }
        } else if (Adtype != null && Adtype.equals("1")) {
            if (Preferences.getKey1() != null) {
                Utils.FullScreenAdLoad(0, 0, getActivity().getApplicationContext());
                Utils.BannerAdLoad(0, 0, llytAddView, getActivity().getApplicationContext());
            }
        }

        prg_hisotry = (ProgressBar) view.findViewById(R.id.prg_hisotry);
        llNores = (LinearLayout) view.findViewById(R.id.llNores);
        tv_response = (TextView) view.findViewById(R.id.tv_response);
        tv_responsetext = (TextView) view.findViewById(R.id.tv_responsetext);

        /* Initialize a new array list */
        Titles = new ArrayList<String>();
        // Both lists are created again on each onCreateView, so recreating the view does not
        // duplicate entries.
        Urls = new ArrayList<String>();
        strings = Utils.BANK_DATA;

        /* Each entry holds a title and its URL */
        for (int i = 0; i < strings.length; i++) {
            // Each row needs at least two columns or this throws ArrayIndexOutOfBoundsException;
            // row 2, for example, becomes Titles[2] and Urls[2], which keeps title and URL paired
            // by index.
            String title = strings[i][0];
            String Urls_BANK = strings[i][1];
            Titles.add(title);
            Urls.add(Urls_BANK);
        }
        recyclerview.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mLayoutManager);
        // The adapter gets the two parallel lists, which must stay the same length and order.
        mAdapter = new WebViewAdapter(mainActivity, Titles, Urls);
        recyclerview.setAdapter(mAdapter);

        Utils.viewTouchAnim(view, 0.9f, 0.9f, 200);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        check = true;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
