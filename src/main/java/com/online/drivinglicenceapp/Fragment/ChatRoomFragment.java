/*
 * Shows the chat messages and posts new ones to the backend through two AsyncTasks that share the
 * token from preferences, both read before the request starts. onCreateView wires the views,
 * records the instance in the static shownFragment and starts the first load; onDestroyView clears
 * that reference. A successful send clears the input and sends the local "ChatRefresh" broadcast.
 * mMessageReceiver picks it up and calls loadMessages on whichever instance is shown, so the list
 * is always reloaded from the server and never appended locally. Either task logs out on reply
 * code 25 or 999.
 */
package com.online.drivinglicenceapp.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParserAuth;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat room: lists the messages (oldest first) and sends a new one. A sent message triggers the
 * local "ChatRefresh" broadcast, which reloads the list.
 */
@SuppressLint("ValidFragment")
public class ChatRoomFragment extends Fragment {
    /**
     * The instance whose view is currently shown, or null.
     */
    private static ChatRoomFragment shownFragment;

    /**
     * MainActivity registers this for "ChatRefresh" in every onCreate and never unregisters it, so
     * it must exist before any fragment does. It reloads the list of the shown chat, if any.
     */
    public static BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is static and outlives any one fragment, so it checks isAdded as well,
            // since a broadcast can arrive while the instance is detaching.
            if (shownFragment != null && shownFragment.isAdded()) {
                shownFragment.loadMessages();
            }
        }
    };

    private ListView lv_chat;
    private ProgressBar prg_chat;
    private TextView tv_response;
    private EditText edt_message;
    /**
     * This exact list backs the SimpleAdapter, which keeps the reference. Reloads must clear and
     * refill it in place; assigning a new list would leave the ListView showing the old rows.
     */
    private ArrayList<HashMap<String, String>> chatList = new ArrayList<>();

    /**
     * Writes checker into the static MainActivity.checeker as soon as the fragment is built,
     * before it is attached. The argument is not kept anywhere in the fragment itself.
     */
    public ChatRoomFragment(String checker) {
        MainActivity.checeker = checker;
    }

    /**
     * Used when the framework recreates the fragment; it leaves MainActivity.checeker as it is.
     */
    public ChatRoomFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        lv_chat = (ListView) view.findViewById(R.id.lv_chat);
        prg_chat = (ProgressBar) view.findViewById(R.id.prg_chat);
        tv_response = (TextView) view.findViewById(R.id.tv_response);
        edt_message = (EditText) view.findViewById(R.id.edt_message);
        Button btn_send = (Button) view.findViewById(R.id.btn_send);
        // Each map in chatList becomes one chat_list_data row: the username value goes to
        // tv_username and the message value to tv_message, paired by position in the two arrays.
        lv_chat.setAdapter(new SimpleAdapter(getContext(), chatList, R.layout.chat_list_data,
                new String[]{Constants.username, Constants.message},
                new int[]{R.id.tv_username, R.id.tv_message}));

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only message count as empty, so it is rejected with
                // a toast instead of being sent.
                String message = edt_message.getText().toString().trim();
                if (message.equals("")) {
                    Utils.showToast("Please Enter Message");
                } else if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new SendChatServerAsync().execute(message);
                }
            }
        });

        // Set before the first load, so a ChatRefresh broadcast arriving during that load already
        // targets this instance.
        shownFragment = this;
        loadMessages();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The guard stops an older instance, destroyed after a newer one registered itself, from
        // clearing the newer reference.
        if (shownFragment == this) {
            shownFragment = null;
        }
        super.onDestroyView();
    }

    private void loadMessages() {
        // When offline, nothing is fetched: tv_response shows the notice and the list keeps
        // whatever rows it already had.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GetChatServerAsync().execute();
        } else {
            tv_response.setVisibility(View.VISIBLE);
            tv_response.setText("Check your Internet Connection!...");
        }
    }

    /**
     * Clears the session and opens the login screen (codes 25 and 999).
     */
    private void logout() {
        // Writes null to the token, id and typeOfNotification preferences before opening
        // LoginActivity. Finishing the host activity keeps Back from returning to the logged-out
        // screen.
        Utils.setPref(Constants.token, null, getContext());
        Utils.setPref(Constants.id, null, getContext());
        Utils.setPref(Constants.typeOfNotification, null, getContext());
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Fetches the whole chat with a GET to Url + getChat and no params. The reply is read for
     * flag, data (an array of objects with username and message), message and code.
     */
    class GetChatServerAsync extends AsyncTask<String, String, JSONObject> {
        JSONParserAuth jsonParser = new JSONParserAuth();
        String token;

        @Override
        protected void onPreExecute() {
            // Read on the main thread before the request, so doInBackground uses a plain field and
            // never touches the activity.
            token = Utils.getPref(Constants.token, getActivity());
            prg_chat.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> KeyParams = new HashMap<>();
                // The empty map means the URL gets no query string.
                JSONObject json = jsonParser.makeHttpRequest(Constants.Url + Constants.getChat, "GET", KeyParams, token);
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing reply and an exception both end here as null, which onPostExecute shows as
            // "Please Try Again".
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The view may be gone by the time the reply arrives.
            if (!isAdded() || getView() == null) {
                return;
            }
            // The spinner is hidden before parsing, so it also disappears when parsing throws.
            prg_chat.setVisibility(View.GONE);
            try {
                if (json != null) {
                    if (json.getString(Constants.flag).equals("true")) {
                        String data = json.getString(Constants.data);
                        // Cleared before the emptiness check, so a reply with no messages also
                        // empties the visible list.
                        chatList.clear();
                        // data arrives as a string holding a JSON array. For example,
                        // [{"username":"a","message":"hi"}] becomes one row, while the exact text
                        // "[]" takes the no-messages branch.
                        if (data != null && !data.equals("[]")) {
                            JSONArray jsonArray = new JSONArray(data);
                            // A missing username or message key throws a JSONException. That skips
                            // the rest of this method, including the refresh and the code check,
                            // leaving the rows added so far in chatList.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                HashMap<String, String> row = new HashMap<>();
                                row.put(Constants.username, object.getString(Constants.username));
                                row.put(Constants.message, object.getString(Constants.message));
                                chatList.add(row);
                            }
                            ((SimpleAdapter) lv_chat.getAdapter()).notifyDataSetChanged();
                            // Newest message is last: show the end of the list.
                            lv_chat.setSelection(chatList.size() - 1);
                            // The list was scrolled to its last index just before: with 3
                            // messages, position 2.
                            lv_chat.setVisibility(View.VISIBLE);
                            tv_response.setVisibility(View.GONE);
                        } else {
                            ((SimpleAdapter) lv_chat.getAdapter()).notifyDataSetChanged();
                            lv_chat.setVisibility(View.GONE);
                            tv_response.setVisibility(View.VISIBLE);
                            tv_response.setText("No Messages Found!..");
                        }
                    } else {
                        // When flag is not "true", the server's own message text is shown as a
                        // toast next to the placeholder.
                        lv_chat.setVisibility(View.GONE);
                        tv_response.setVisibility(View.VISIBLE);
                        tv_response.setText("No Messages Found!..");
                        Toast.makeText(getActivity(), json.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                    // Checked after the flag branch, whatever the flag was. Code "5" clears the
                    // ad_type preference, and "25" or "999" logs out. A reply without code throws
                    // here after the UI has already been updated.
                    String code = json.getString(Constants.code);
                    if (code.equals("5")) {
                        Utils.setPref(Constants.ad_type, null, getContext());
                    } else if (code.equals("25") || code.equals("999")) {
                        logout();
                    }
                } else {
                    lv_chat.setVisibility(View.GONE);
                    tv_response.setVisibility(View.VISIBLE);
                    tv_response.setText("Please Try Again After Sometimes !...");
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * args[0] is the message text.
     */
    class SendChatServerAsync extends AsyncTask<String, String, JSONObject> {
        /**
         * Each task instance owns its own parser and token; an AsyncTask can only be executed
         * once, so every send creates a new one.
         */
        JSONParserAuth jsonParser = new JSONParserAuth();
        String token;

        @Override
        protected void onPreExecute() {
            token = Utils.getPref(Constants.token, getActivity());
            // The progress dialog opened here is closed first thing in onPostExecute, ahead of the
            // isAdded check, so it closes even when the view is gone.
            Utils.pdialog(getActivity());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> KeyParams = new HashMap<>();
                // Sent as the form-encoded POST field named message.
                KeyParams.put(Constants.message, args[0]);
                JSONObject json = jsonParser.makeHttpRequest(Constants.Url + Constants.sendChat, "POST", KeyParams, token);
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.pdialog_dismiss();
            if (!isAdded() || getView() == null) {
                return;
            }
            try {
                if (json != null) {
                    String code = json.getString(Constants.code);
                    // Unlike the list load, the code is checked before the flag here, so 25 or 999
                    // logs out without showing any toast.
                    if (code.equals("25") || code.equals("999")) {
                        logout();
                        return;
                    }
                    if (code.equals("5")) {
                        Utils.setPref(Constants.ad_type, null, getContext());
                    }
                    if (json.getString(Constants.flag).equals("true")) {
                        // The input is cleared only after the server confirms. The broadcast then
                        // reloads the list through mMessageReceiver with a fresh GET.
                        edt_message.setText("");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("ChatRefresh"));
                    } else {
                        Toast.makeText(getActivity(), json.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Try Again After Sometimes !...", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
