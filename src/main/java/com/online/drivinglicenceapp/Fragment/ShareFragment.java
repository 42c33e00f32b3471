/*
 * Shows the user's stored referral code and offers three ways to share a fixed invitation text
 * that embeds a store link built from this app's package name and that code. One way sends the
 * text to a single app chosen by package name. Another pins the send to a matching app found among
 * those that accept plain text, or opens a web sharer URL when none matches. The third offers the
 * system chooser. Before that, onCreateView calls the full-screen and banner loaders of
 * UtilsGoogle or of Utils, depending on the stored type, and tapping the code copies it through
 * onClickCopy.
 */
package com.online.drivinglicenceapp.Fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Preferences;
import com.online.drivinglicenceapp.utils.Utils;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

import java.util.List;

import org.json.JSONObject;

/**
 * ValidFragment is suppressed because the class declares a constructor with an argument alongside
 * the empty one.
 */
@SuppressLint("ValidFragment")
public class ShareFragment extends Fragment {
    private static final String TAG =
            ShareFragment.class.getSimpleName();
    private LinearLayout llOther, llFacebook, llWhatsapp;
    private TextView tv_refercode;
    private LinearLayout llytAddView;
    private JSONObject jsonobject;
    Context context;
    View view;

    public ShareFragment(String go_to_where) {
        MainActivity.checeker = go_to_where;
    }

    public ShareFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_share, container, false);

        context=getContext();

        llytAddView =  view.findViewById(R.id.adViewLayout);
        // Type "0" routes to the UtilsGoogle loaders and type "1" to the Utils loaders; null or
        // any other value loads nothing. Both branches also require Preferences.getKey1() to be
        // non-null and pass the application context.
        String Adtype = Utils.adtype(getContext());

       if (Adtype != null&&Adtype.equals("0")){

           if (Preferences.getKey1()!=null) {
               UtilsGoogle.FullScreenAdLoad(0, 0, getActivity().getApplicationContext());

               UtilsGoogle.BannerAdLoad(0, 0, llytAddView, getActivity().getApplicationContext());
           }

       }else if (Adtype != null&&Adtype.equals("1")) {

           if (Preferences.getKey1()!=null) {
               Utils.FullScreenAdLoad(0, 0, getActivity().getApplicationContext());

               Utils.BannerAdLoad(0, 0, llytAddView, getActivity().getApplicationContext());
           }
       }



        llWhatsapp = (LinearLayout) view.findViewById(R.id.llWhatsapp);
        llFacebook = (LinearLayout) view.findViewById(R.id.llFacebook);
        llOther = (LinearLayout) view.findViewById(R.id.llOther);
        tv_refercode = (TextView) view.findViewById(R.id.tv_refercode);

        // The code is read once here, and the listeners capture this final value, so a later
        // change in preferences appears only after the view is recreated.
        final String refrell_code=Utils.getPref(Constants.referral_code,getContext());
       tv_refercode.setText(refrell_code);


        llWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // setPackage limits the send to that one package. If that package is not
                    // installed, startActivity throws ActivityNotFoundException, which becomes the
                    // toast, and the outer catch swallows any other exception.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi,An Online Passort App is Help To Related Passport Question with Earn Paytm Real Cash and Also Transfer To Your PAYTM Account .Share with Your Friend/Relative/Anyone." + "\n"+" Url : https://play.google.com/store/apps/details?id="+getContext().getPackageName()+ "\n"+" Refreall Code : "+refrell_code);
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getContext(), "Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception ex){}
            }
        });


        llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    String shareBody = "Hi,An Online Passort App is Help To Related Passport Question with Earn Paytm Real Cash and Also Transfer To Your PAYTM Account .Share with Your Friend/Relative/Anyone." + "\n"+" Url : https://play.google.com/store/apps/details?id="+getContext().getPackageName()+ "\n"+" Refreall Code : "+refrell_code;

                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);

                    // Searches the activities that accept this plain-text send and pins the intent
                    // to the first one whose lowercased package name starts with the given prefix;
                    // the loop stops at that match.
                    boolean facebookAppFound = false;
                    List<ResolveInfo> matches = getContext().getPackageManager().queryIntentActivities(intent, 0);
                    for (ResolveInfo info : matches) {
                        if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                            intent.setPackage(info.activityInfo.packageName);
                            facebookAppFound = true;
                            break;
                        }
                    }

                    // no Facebook app installed: fall back to the web sharer
                    if (!facebookAppFound) {
                        // The new ACTION_VIEW intent replaces the send intent, so the text travels
                        // only inside the URL after u=.
                        String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + shareBody;
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                    }

                    startActivity(intent);
                }catch (Exception ex){}


            }
        });

        llOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Goes through a chooser so the user can pick any app that accepts plain text; the
                // subject is the app name from resources.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, " Hi,An Online Passort App is Help To Related Passport Question with Earn Paytm Real Cash and Also Transfer To Your PAYTM Account .Share with Your Friend/Relative/Anyone." + "\n"+" Url : https://play.google.com/store/apps/details?id="+getContext().getPackageName()+ "\n"+" Refreall Code : "+refrell_code);
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
            }
        });


        tv_refercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the fragment's root view, but onClickCopy reads tv_refercode and not its
                // argument.
                onClickCopy(ShareFragment.this.view);
            }
        });

        // Applies Utils.viewTouchAnim to the whole root view with the values 0.9f, 0.9f and 300.
        Utils.viewTouchAnim(view, 0.9f, 0.9f, 300);

        return view;
    }


    @Override
    public void onPause() {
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


    /**
     * Below SDK 11 it uses android.text.ClipboardManager.setText; from 11 on, the content
     * ClipboardManager takes a ClipData labelled "Text Label". Both paths copy the text currently
     * shown in tv_refercode and show the same short toast.
     */
    @SuppressLint({"NewApi", "NewApi", "NewApi", "NewApi"})
    public void onClickCopy(View v){

        if (Build.VERSION.SDK_INT < 11){
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(tv_refercode.getText().toString());
            Toast.makeText(getContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        }else{
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
            ClipData clip = android.content.ClipData.newPlainText("Text Label", tv_refercode.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
        }

    }
}
