/*
 * Runs a wallet transfer screen. The screen has a form of mobile number, amount and one of three
 * wallet icons, plus two history tabs. At view creation it fetches per-wallet charge strings, and
 * the icon taps then display them. The transfer button posts walletType, number and amount with
 * the stored token. The pending and transfer tabs set the static type and chkInt before starting a
 * fetch that fills a list grouped by key. Every task shares the jsonobject field and the Utils
 * progress dialog. A reply code of 25 or 999 clears the stored token, id and notification type and
 * opens LoginActivity. A separate chooser path turns a picked picture into a Base64 PNG string
 * held in base64String.
 */
package com.online.drivinglicenceapp.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.Activity.WalletHistoryActivity;
import com.online.drivinglicenceapp.Adapter.WallethistoryAdapter;
import com.online.drivinglicenceapp.Adapter.operatorAdapter;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParser;
import com.online.drivinglicenceapp.json.JSONParserAuth;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Preferences;
import com.online.drivinglicenceapp.utils.Utils;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own touch listener. onTouch plays the shrink animation and returns false, so
 * the touch is not consumed and each view's click listener still runs.
 */
@SuppressLint("ValidFragment")
public class WalletFragment extends Fragment implements View.OnTouchListener {
    private static final String TAG = WalletFragment.class.getSimpleName();
    private EditText edt_mobilenumer, edt_amount;
    private ImageView img_paytm, img_freeCharge, img_Mobi;
    private TextView tv_title, tv_noreponse, tv_noreponsetext, tv_pending, tv_Recevied, tvAdminCharge, tv_recharge, tvQrCodeChooser, tvSetButtonText;
    private LinearLayout llPaytm, llNores, llreHiMain, llrecharge, llHistory, llytAddView;
    private ListView listView;
    View view;
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    ProgressBar prg_hisotry;
    private RecyclerView recycler_view, hisotry_list;
    private LinearLayoutManager mLayoutManager;
    private operatorAdapter mAdapter;
    ArrayList<Integer> alImage;
    ArrayList<String> alName;
    private TextView img_recharge;
    /**
     * Static, so every instance of this fragment shares it. The tab taps and the one-shot branch
     * in onCreateView set it to "pending" or "transfer". PostGetAllRechargeDataServerAsync copies
     * it when constructed and uses it as the last URL path segment.
     */
    public static String type;
    private Boolean isPermission = false;
    /**
     * Holds 1, 2 or 3 depending on the last icon tapped. It starts at 0, but onCreateView sets it
     * to 2 before any task runs. PostRechargeDataServerAsync sends it as the "type" parameter, and
     * showDialog uses it to choose the logo.
     */
    private int walletType = 0;
    Context context;
    Intent intent;
    /**
     * Shared by all three tasks: each onPostExecute overwrites it with its own reply, so it holds
     * whichever reply was handled last.
     */
    private JSONObject jsonobject;
    private WallethistoryAdapter mHistoryAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Filled by Data with the Base64 text of the picked image after PNG compression; it keeps the
     * last successful pick until a later pick replaces it.
     */
    String base64String;
    Bitmap yourSelectedImage;
    /**
     * Used both as the request code for the image chooser and for the storage/phone permission
     * request, so onRequestPermissionsResult and the chooser share one code.
     */
    private static final int SELECT_PHOTO = 100;
    /**
     * These stay empty until GetServerAdminAsync, run when the view is created, stores values. An
     * icon tapped before then shows an empty tvAdminCharge.
     */
    private String PaytmCharge = "", FreeCharges = "", MobikwikCharges = "";
    /**
     * Static companion to type: 2 when the pending tab is chosen, 3 for the transfer tab, set at
     * the same moments as type.
     */
    public static int chkInt = 0;
    private Calendar calendar;

    /**
     * Inflates the layout and loads ads. Then binds every view, picks the starting tab, sets
     * walletType to 2 and starts the charge fetch. Listeners are wired last. All tasks started
     * here report back through onPostExecute, which returns early once the fragment is detached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_recharge, container, false);
        Utils.viewTouchAnim(view, 0.9f, 0.9f, 500);
        llytAddView = (LinearLayout) view.findViewById(R.id.adViewLayout);

        // Ad loading depends on two things: the stored ad type and Preferences.getKey1() being
        // non-null. "0" uses the UtilsGoogle loaders and "1" uses the Utils loaders. A null or any
        // other value loads no ads at all. Both branches pass HomeFragment.tab_id and the
        // adViewLayout container for the banner.
        String Adtype = Utils.adtype(getContext());
        if (Adtype != null && Adtype.equals("0")) {

            if (Preferences.getKey1() != null) {
                UtilsGoogle.FullScreenAdLoad(1, HomeFragment.tab_id, getActivity());
                UtilsGoogle.BannerAdLoad(1, HomeFragment.tab_id, llytAddView, getActivity());
            }
        } else if (Adtype != null && Adtype.equals("1")) {
            if (Preferences.getKey1() != null) {
                Utils.FullScreenAdLoad(1, HomeFragment.tab_id, getActivity());
                Utils.BannerAdLoad(1, HomeFragment.tab_id, llytAddView, getActivity());

            }
        }

        context = getContext();

        edt_mobilenumer = (EditText) view.findViewById(R.id.edt_mobilenumer);
        edt_amount = (EditText) view.findViewById(R.id.edt_amount);

        img_recharge = (TextView) view.findViewById(R.id.img_recharge);
        img_paytm = (ImageView) view.findViewById(R.id.img_paytm);
        img_freeCharge = (ImageView) view.findViewById(R.id.img_freeCharge);
        img_Mobi = (ImageView) view.findViewById(R.id.img_Mobi);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_noreponse = (TextView) view.findViewById(R.id.tv_noreponse);
        tv_noreponsetext = (TextView) view.findViewById(R.id.tv_noreponsetext);
        tv_recharge = (TextView) view.findViewById(R.id.tv_recharge);
        tvAdminCharge = (TextView) view.findViewById(R.id.tvAdminCharge);
        tv_pending = (TextView) view.findViewById(R.id.tv_history);
        tv_Recevied = (TextView) view.findViewById(R.id.tv_Recevied);
        tvQrCodeChooser = (TextView) view.findViewById(R.id.tvQrCodeChooser);

        llreHiMain = (LinearLayout) view.findViewById(R.id.llreHiMain);
        llrecharge = (LinearLayout) view.findViewById(R.id.llrecharge);
        llHistory = (LinearLayout) view.findViewById(R.id.llHistory);
        llPaytm = (LinearLayout) view.findViewById(R.id.llPaytm);
        llNores = (LinearLayout) view.findViewById(R.id.llNores);
        prg_hisotry = (ProgressBar) view.findViewById(R.id.prg_hisotry);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        hisotry_list = (RecyclerView) view.findViewById(R.id.hisotry_list);

        // The wallet form container is always shown here and the recycler_view list is always
        // hidden; only the tab buttons and the history container change later.
        llPaytm.setVisibility(View.VISIBLE);
        recycler_view.setVisibility(View.GONE);
        // Utils.paytmWalletChecker is a one-shot flag. It is cleared first, so the next creation
        // of this view opens on the form as usual. This branch then opens straight on the transfer
        // history, like tapping tv_Recevied, but it leaves the tab buttons unstyled.
        if (Utils.paytmWalletChecker) {
            Utils.paytmWalletChecker = false;
            type = "transfer";
            chkInt = 3;
            llrecharge.setVisibility(View.GONE);
            llHistory.setVisibility(View.VISIBLE);
            // When isNetworkAvailable returns false, no task starts; the list is hidden and the
            // no-response panel shows the retry text instead.
            if (Utils.isNetworkAvailable(getActivity(), true)) {
                new PostGetAllRechargeDataServerAsync().execute();
            } else {
                hisotry_list.setVisibility(View.GONE);
                llNores.setVisibility(View.VISIBLE);
                tv_noreponsetext.setText("Please Try Again After Sometimes !...");
            }
        } else {
            // Normal start: the recharge tab is drawn as selected (white background, primary text)
            // and the other two as plain buttons; the form stays visible.
            tv_recharge.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_white));
            tv_recharge.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_pending.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
            tv_pending.setTextColor(getResources().getColor(R.color.white));
            tv_Recevied.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
            tv_Recevied.setTextColor(getResources().getColor(R.color.white));
        }
        // Set before GetServerAdminAsync runs, so its onPostExecute shows the charge string that
        // belongs to walletType 2 even if no icon has been tapped.
        walletType = 2;
        new GetServerAdminAsync().execute();
        // Opens WalletHistoryActivity, which is separate from the two in-fragment history tabs
        // handled below.
        view.findViewById(R.id.tvWalletHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), WalletHistoryActivity.class));
            }
        });


        // Selecting this icon sets walletType to 2, paints it with the accent colour and resets
        // the other two icons to the rounded-corner drawable. It then shows the matching charge
        // string.
        img_paytm.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                walletType = 2;
                img_paytm.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                img_freeCharge.setBackground(getResources().getDrawable(R.drawable.roundedcorner));
                img_Mobi.setBackground(getResources().getDrawable(R.drawable.roundedcorner));
                tvAdminCharge.setText(PaytmCharge);
            }
        });

        // Same pattern as the first icon, but with walletType 1 and its own charge string.
        img_freeCharge.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                walletType = 1;
                img_paytm.setBackground(getResources().getDrawable(R.drawable.roundedcorner));
                img_freeCharge.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                img_Mobi.setBackground(getResources().getDrawable(R.drawable.roundedcorner));
                tvAdminCharge.setText(FreeCharges);
            }
        });

        // Same pattern again, with walletType 3 and the third charge string.
        img_Mobi.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                walletType = 3;
                img_paytm.setBackground(getResources().getDrawable(R.drawable.roundedcorner));
                img_freeCharge.setBackground(getResources().getDrawable(R.drawable.roundedcorner));
                img_Mobi.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvAdminCharge.setText(MobikwikCharges);
            }
        });

        // Switches back to the form: restyles the three tabs, shows llrecharge and hides
        // llHistory; no network call is made.
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_recharge.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_white));
                tv_recharge.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_pending.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
                tv_pending.setTextColor(getResources().getColor(R.color.white));
                tv_Recevied.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
                tv_Recevied.setTextColor(getResources().getColor(R.color.white));

                recycler_view.setVisibility(View.GONE);
                llrecharge.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);
            }
        });
        // Shows the pending history: restyles the tabs so this one is selected, hides the form,
        // shows the history container and starts a fetch when the network check passes.
        tv_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is set before the task is made, because the task keeps it to build the URL.
                type = "pending";
                chkInt = 2;
                tv_recharge.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
                tv_recharge.setTextColor(getResources().getColor(R.color.white));
                tv_pending.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_white));
                tv_pending.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_Recevied.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
                tv_Recevied.setTextColor(getResources().getColor(R.color.white));
                llrecharge.setVisibility(View.GONE);
                llHistory.setVisibility(View.VISIBLE);
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new PostGetAllRechargeDataServerAsync().execute();
                } else {
                    hisotry_list.setVisibility(View.GONE);
                    llNores.setVisibility(View.VISIBLE);
                    tv_noreponsetext.setText("Please Try Again After Sometimes !...");
                }
            }
        });
        // Same as the pending tab but with type "transfer" and chkInt 3. type is assigned before
        // the task object is created so the task's copy picks up the new value.
        tv_Recevied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "transfer";
                chkInt = 3;
                tv_recharge.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
                tv_recharge.setTextColor(getResources().getColor(R.color.white));
                tv_pending.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_btn));
                tv_pending.setTextColor(getResources().getColor(R.color.white));
                tv_Recevied.setBackgroundDrawable(getResources().getDrawable(R.drawable.roundbackground_white));
                tv_Recevied.setTextColor(getResources().getColor(R.color.colorPrimary));
                llrecharge.setVisibility(View.GONE);
                llHistory.setVisibility(View.VISIBLE);
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new PostGetAllRechargeDataServerAsync().execute();
                } else {
                    hisotry_list.setVisibility(View.GONE);
                    llNores.setVisibility(View.VISIBLE);
                    tv_noreponsetext.setText("Please Try Again After Sometimes !...");
                }
            }
        });

        // Only emptiness is checked, and in order: with both fields empty only "Please Enter
        // Mobile Number" appears. Format and range of number and amount are left to the server. If
        // the network check fails no task is started.
        img_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_mobilenumer.getText().toString().length() == 0) {
                    Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Enter Mobile Number");
                } else if (edt_amount.getText().toString().length() == 0) {
                    Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Enter Amount");
                } else if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new PostRechargeDataServerAsync().execute();
                }
            }

        });

        // Opens a system chooser for any image type; the picked content comes back in
        // onActivityResult under SELECT_PHOTO. If starting the chooser throws, the exception is
        // caught and nothing changes on screen.
        tvQrCodeChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PHOTO);
                } catch (Exception e) {

                }
            }
        });

        /************************************ TouchListeners **************************************/
        tv_recharge.setOnTouchListener(this);
        // These seven views (three tabs, three icons, the transfer button) get the shared onTouch
        // animation in addition to their click listeners.
        img_paytm.setOnTouchListener(this);
        img_freeCharge.setOnTouchListener(this);
        img_Mobi.setOnTouchListener(this);
        tv_pending.setOnTouchListener(this);
        tv_Recevied.setOnTouchListener(this);
        img_recharge.setOnTouchListener(this);
        /******************************************************************************************/
        return view;
    }

    /**
     * setRetainInstance(true) keeps this fragment object, and so its fields such as base64String
     * and selectImage, across configuration changes. The view is still rebuilt, and onCreateView
     * sets walletType back to 2.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate(): savedInstanceState = " + savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * Only logs the attach; the deprecated Activity overload is kept as the override point.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach(): activity = " + activity);
    }

    /**
     * Every result that carries a non-null Intent is handed to Data, whatever the requestCode or
     * resultCode. A cancelled chooser normally returns null data, so nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) { // checking empty selection
            Data(data);
        }

    }

    /**
     * Decodes the chosen content into a Bitmap and re-encodes it as PNG. PNG is lossless, so the
     * quality value 70 has no effect. The bytes are turned into Base64 with DEFAULT flags, which
     * inserts line breaks. The label shows the last segment of the URI path, e.g. a path ending in
     * "/media/42" shows "42". selectImage is set to 1 before any step that can throw, and a thrown
     * exception is caught, so it stays 1 even when the later steps fail.
     */
    public void Data(Intent data) {
        try {
            selectImage = 1;
            Uri selectedImage = data.getData();
            InputStream imageStream = getActivity().getContentResolver().openInputStream(selectedImage);
            yourSelectedImage = BitmapFactory.decodeStream(imageStream);
            imageStream.close();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            yourSelectedImage.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            base64String = Base64.encodeToString(byteArray, Base64.DEFAULT);
            /***** Get Selected File Name ******/
            File myFile = new File(selectedImage.getPath());
            tvQrCodeChooser.setText(myFile.getName());
            Log.d("StringSelectedPath", myFile.getName());
        } catch (Exception e) {

        }
    }

    /**
     * Handles only SELECT_PHOTO. If the first result is granted, it opens an ACTION_PICK image
     * picker whose result also comes back in onActivityResult. Otherwise it requests the storage
     * and phone-state permissions again under the same code, so the answer returns here. Only
     * grantResults[0] is checked, which matches the storage permission listed first in the
     * request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case SELECT_PHOTO: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage = 1;
                    try {
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
                    } catch (Exception e) {

                    }
                } else {
                    isPermission = false;
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                            SELECT_PHOTO);
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * Plays the shrink animation on the touched view and returns false so the event continues to
     * the click listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Utils.viewTouchAnim(v, 0.9f, 0.9f, 500);
        return false;
    }

    String operatorName;

    /* Transfer Result Dialog */
    public void showDialog(boolean chk, String Amount, String ReqMsg, String ResMsg) {
        // Builds a fresh custom dialog on each call and stores it in alertDialog. The close icon
        // dismisses whatever alertDialog holds when tapped. The logo follows walletType 1, 2 or 3,
        // and any other value leaves the layout's default image. chk chooses between the tick and
        // the cross image.
        try {

            dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setCancelable(true);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_walletfailsuccess, null);
            dialogBuilder.setView(dialogView);
            ImageView ivTrueFalse = (ImageView) dialogView.findViewById(R.id.ivTrueFalse);
            ImageView llReqLogo = (ImageView) dialogView.findViewById(R.id.llReqLogo);
            TextView tvTransferAmount = (TextView) dialogView.findViewById(R.id.tvTransferAmount);
            TextView tvRequestMsg = (TextView) dialogView.findViewById(R.id.tvRequestMsg);
            TextView tvResMsg = (TextView) dialogView.findViewById(R.id.tvResMsg);
            ImageView ivClose = (ImageView) dialogView.findViewById(R.id.ivClose);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            if (walletType == 1) {
                llReqLogo.setImageDrawable(getResources().getDrawable(R.drawable.freecharge));
            } else if (walletType == 2) {
                llReqLogo.setImageDrawable(getResources().getDrawable(R.drawable.paytm));
            } else if (walletType == 3) {
                llReqLogo.setImageDrawable(getResources().getDrawable(R.drawable.mobi));
            }
            if (chk) {
                ivTrueFalse.setImageDrawable(getResources().getDrawable(R.drawable.chk_true));
            } else {
                ivTrueFalse.setImageDrawable(getResources().getDrawable(R.drawable.chk_close));
            }
            Utils.viewTouchAnim(ivTrueFalse, 0.9f, 0.9f, 500);
            tvTransferAmount.setText(Amount);
            tvRequestMsg.setText(ReqMsg);
            tvResMsg.setText(ResMsg);
            // requestWindowFeature is called after create but before show, and the transparent
            // window background lets the layout's own shape act as the dialog frame.
            alertDialog = dialogBuilder.create();
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            Utils.viewTouchAnim(dialogView, 0.9f, 0.9f, 500);
        } catch (Exception e) {

        }
    }
/*****************************************************************************************/

    /* Get Wallet Admin Charges */
    class GetServerAdminAsync extends AsyncTask<String, String, JSONObject> {

        /**
         * Uses the plain JSONParser with no token, since this call sends a GET with an empty
         * parameter map to the admin-charge endpoint.
         */
        JSONParser jsonParser = new JSONParser();
        JSONObject json;

        @Override
        protected void onPreExecute() {
            // Shows the shared Utils progress dialog; onPostExecute dismisses it before anything
            // else, including when the fragment is no longer added.
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> KeyParams = new HashMap<>();
                Log.d("request", "starting");
                json = jsonParser.makeHttpRequest(Constants.Url + Constants.wallet_admin_charge, "GET", KeyParams);
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception; json was never assigned, so null is returned and
            // onPostExecute shows the retry toast.
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.pdialog_dismiss();
            // The user may have left the screen before the reply arrived.
            if (!isAdded()) {
                return;
            }
            try {
                jsonobject = json;
                if (jsonobject != null) {
                    // Code "5" shows the server message. Codes "25" and "999" clear the token, id
                    // and notification-type preferences, open LoginActivity and finish the host
                    // activity. Processing then continues to the flag check below either way.
                    String code = jsonobject.getString(Constants.code);
                    if (code.equals("5")) {
                        Toast.makeText(getContext(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    } else if (code != null && code.equals("25")) {
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (code != null && code.equals("999")) {
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }

                    // A "true" flag means data holds three strings that replace the empty
                    // defaults. The shown one is chosen by walletType: 1 and 3 take their own
                    // string and any other value, including 2, takes the string for walletType 2.
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        JSONObject data = jsonobject.getJSONObject(Constants.data);
                        PaytmCharge = data.getString("paytm_per");
                        FreeCharges = data.getString("freecharge_per");
                        MobikwikCharges = data.getString("mobikwik_per");
                        tvAdminCharge.setText(walletType == 1 ? FreeCharges : walletType == 3 ? MobikwikCharges : PaytmCharge);
                    } else {
                        Toast.makeText(getContext(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Please Try Again After Sometimes !...", Toast.LENGTH_LONG).show();
                }
                // Replays the shrink animation on the whole fragment view once the reply has been
                // handled.
                Utils.viewTouchAnim(view, 0.9f, 0.9f, 500);
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }
    /*****************************************************************************************/

    /* Post Recharge Data */
    int selectImage = 0;

    /**
     * Posts the transfer form. It uses JSONParserAuth with the stored token, so the server can
     * answer 25 or 999 when the session is no longer valid.
     */
    class PostRechargeDataServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParserAuth jsonParser = new JSONParserAuth();
        JSONObject json;

        @Override
        protected void onPreExecute() {
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> KeyParams = new HashMap<>();
                // walletType is sent as its decimal string, e.g. 3 becomes "3". The two EditText
                // values are sent exactly as typed.
                KeyParams.put("type", String.valueOf(walletType));
                KeyParams.put("mobile_no", edt_mobilenumer.getText().toString());
                KeyParams.put("amount", edt_amount.getText().toString());

                Log.d("request", "starting");
                json = jsonParser.makeHttpRequest(Constants.Url + Constants.createWallet, "POST", KeyParams, Utils.getPref(Constants.token, getActivity()));
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.pdialog_dismiss();
            // The user may have left the screen before the reply arrived.
            if (!isAdded()) {
                return;
            }
            try {
                jsonobject = json;
                if (jsonobject != null) {
                    String code = jsonobject.getString(Constants.code);
                    // Read before any branch, so a reply without a message key throws
                    // JSONException and no dialog is shown.
                    String message = jsonobject.getString(Constants.message);
                    if (code.equals("5")) {
                        Toast.makeText(getContext(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    } else if (code != null && code.equals("25")) {
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (code != null && code.equals("999")) {
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    // On success the dialog text is built from the amount field before the fields
                    // are cleared, e.g. "500" becomes the Rs string, a space and "500". The form,
                    // chooser label and selectImage are then reset. On failure the fields are kept
                    // so the user can resend.
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        showDialog(true, getResources().getString(R.string.Rs) + " " + edt_amount.getText().toString(), "Transfer Request Accepted", message);
                        edt_mobilenumer.setText("");
                        edt_amount.setText("");
                        tvQrCodeChooser.setText("");
                        selectImage = 0;
                    } else {
                        showDialog(false, getResources().getString(R.string.Rs) + " " + edt_amount.getText().toString(), "Transfer Not Accepted", message);
                    }
                } else {
                    Toast.makeText(getContext(), "Please Try Again After Sometimes !...", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }
    /*****************************************************************************************/

    /* Post GetAllRecharge Data */
    class PostGetAllRechargeDataServerAsync extends AsyncTask<String, String, JSONObject> {

        /**
         * Authenticated parser: the stored token goes with the GET, and the same 25/999 logout
         * handling applies to the reply.
         */
        JSONParserAuth jsonParser = new JSONParserAuth();
        JSONObject json;
        // The tab is read when the task is made, so a later tap cannot change this fetch.
        String type = WalletFragment.type;
        /**
         * dateArraylist receives the group keys and datewiaseJaonArray receives every entry of
         * every group in one flat list. onPreExecute recreates both, so a run starts with empty
         * lists.
         */
        ArrayList<String> dateArraylist = new ArrayList<String>();
        ArrayList<JSONObject> datewiaseJaonArray = new ArrayList<JSONObject>();

        @Override
        protected void onPreExecute() {
            dateArraylist = new ArrayList<String>();
            datewiaseJaonArray = new ArrayList<JSONObject>();
            Utils.pdialog(getActivity());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> KeyParams = new HashMap<>();
                // The URL is the base Url, then the getAllWallet path, then "/" and the copied tab
                // name, e.g. ".../pending" for the pending tab. The parameter map is empty.
                json = jsonParser.makeHttpRequest(Constants.Url + Constants.getAllWallet + "/" + type, "GET", KeyParams, Utils.getPref(Constants.token, getActivity()));
                if (json != null) {
                    Log.d("JSON result", json.toString());
                }
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception yields null, which onPostExecute treats like an empty reply: history
            // hidden and a retry alert shown.
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.pdialog_dismiss();
            // The user may have left the screen before the reply arrived.
            if (!isAdded()) {
                return;
            }
            try {
                jsonobject = json;
                if (jsonobject != null) {
                    String code = jsonobject.getString(Constants.code);
                    // Unlike the other two tasks, code "5" here clears the stored ad_type
                    // preference rather than showing a toast.
                    if (code != null && code.equals("5")) {
                        Utils.setPref(Constants.ad_type, null, getActivity());
                    } else if (code != null && code.equals("25")) {
                        Utils.setPref(Constants.token, null, getActivity());
                        Utils.setPref(Constants.id, null, getActivity());
                        Utils.setPref(Constants.typeOfNotification, null, getActivity());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (code != null && code.equals("999")) {
                        Utils.setPref(Constants.token, null, getActivity());
                        Utils.setPref(Constants.id, null, getActivity());
                        Utils.setPref(Constants.typeOfNotification, null, getActivity());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                    String message = jsonobject.getString(Constants.message);
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        // data is read as raw text, so an empty result arrives as the literal "[]"
                        // and takes the else branch. Anything else is parsed as an object whose
                        // keys name groups and whose values are arrays. For example
                        // {"a":[x,y],"b":[z]} gives keys [a,b] and entries [x,y,z].
                        String data = jsonobject.getString(Constants.data);
                        if (data != null && !data.equals("[]")) {
                            JSONObject dateGroups = new JSONObject(data);

                            Iterator<String> iter = dateGroups.keys();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                dateArraylist.add(key);
                                String objectArraydata = dateGroups.getString(key);
                                JSONArray dataArray = new JSONArray(objectArraydata);
                                if (dataArray != null) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject entry = dataArray.getJSONObject(i);
                                        datewiaseJaonArray.add(entry);
                                    }
                                } else {
                                    Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                                }
                            }

                            // A new layout manager and adapter are created on every successful
                            // fetch, replacing whatever list the previous tab showed.
                            hisotry_list.setHasFixedSize(true);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            hisotry_list.setLayoutManager(linearLayoutManager);
                            mHistoryAdapter = new WallethistoryAdapter(getActivity(), dateArraylist, datewiaseJaonArray);
                            hisotry_list.setAdapter(mHistoryAdapter);
                            // The list becomes visible and the no-response panel, which may be
                            // showing from an earlier offline tap, is hidden.
                            hisotry_list.setVisibility(View.VISIBLE);
                            llNores.setVisibility(View.GONE);

                        } else {
                            // An empty result hides the whole history container and shows the
                            // server message in the Utils alert.
                            llHistory.setVisibility(View.GONE);
                            Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                        }
                    } else {
                        llHistory.setVisibility(View.GONE);
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                    }
                } else {
                    llHistory.setVisibility(View.GONE);
                    Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Try Again After Sometimes !...");
                }
            } catch (JSONException e) {
                // Raised by malformed group values or missing keys; it is only logged, so the
                // screen keeps whatever state it had before this reply.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }
    /*****************************************************************************************/

    @Override
    public void onPause() {
        // Nothing extra happens on pause. Running tasks keep going and depend on the isAdded check
        // when they finish.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
