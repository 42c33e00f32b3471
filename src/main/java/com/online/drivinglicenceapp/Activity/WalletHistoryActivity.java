/*
 * Shows the user's wallet history, loaded from the server one tab at a time and grouped by date.
 * onCreate wires three tab views. Each tap sets the shared static type and chkInt, recolours the
 * tabs and starts PostGetAllRechargeDataServerAsync, which builds its request path from type and
 * sends the saved token. onPostExecute first handles session codes, then flattens the date-keyed
 * data into a key list and an entry list for WallethistoryAdapter. Banner and full-screen ads load
 * once in onCreate, chosen by the stored ad type and HomeFragment.menWomenChecker.
 */
package com.online.drivinglicenceapp.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.online.drivinglicenceapp.Adapter.Tab1Adapter;
import com.online.drivinglicenceapp.Adapter.WallethistoryAdapter;
import com.online.drivinglicenceapp.Database.DataBaseHelper;
import com.online.drivinglicenceapp.Fragment.HomeFragment;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParserAuth;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Preferences;
import com.online.drivinglicenceapp.utils.Utils;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletHistoryActivity extends AppCompatActivity
{

	private DataBaseHelper dbHelper;
	private WallethistoryAdapter mHistoryAdapter;
	RecyclerView recyclerview_holidayList;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Static and read by doInBackground to build the request path, so it must be set before a task
	 * is executed; every instance of this activity shares it.
	 */
	public static String type = "";
	/**
	 * Records the chosen tab as 1, 2 or 3; being public static, it is readable from other classes.
	 */
	public static int chkInt = 0;
	private LinearLayout adViewLayout;
	/**
	 * Holds the most recent response; onPostExecute overwrites it on each result, including with
	 * null.
	 */
	private JSONObject jsonobject;
	Tab1Adapter mAdapter;
	private String tab_id, tab_name;
	public static ArrayList<HashMap<String, String>> ItemList;
	TextView tvPending, tvTransfer, tvRecieved, tv_noreponse;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallethistory);
		dbHelper = new DataBaseHelper(getApplicationContext());
		actionBar = getSupportActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Wallet History");
		recyclerview_holidayList = (RecyclerView) findViewById(R.id.recyclerview_holidayList);
		adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
		tvTransfer = (TextView) findViewById(R.id.tvTransfer);
		tvPending = (TextView) findViewById(R.id.tvPending);
		tvRecieved = (TextView) findViewById(R.id.tvRecieved);
		tv_noreponse = (TextView) findViewById(R.id.tv_noreponse);

		// The first load uses the transfer tab, whose view is not recoloured here. Without a
		// network nothing is requested and the list stays empty.
		if (Utils.isNetworkAvailable(WalletHistoryActivity.this, true))
		{
			type = "transfer";
			chkInt = 1;
			new PostGetAllRechargeDataServerAsync().execute();
		}
		// Adtype "0" sends both ad calls to UtilsGoogle and "1" to Utils. Any other value or null
		// loads no ads, and so does a null Preferences.getKey1().
		final String Adtype = Utils.adtype(WalletHistoryActivity.this);
		// menWomenChecker only picks the first argument passed to the ad loaders: 0 when true, 1
		// when false.
		if (HomeFragment.menWomenChecker)
		{
			if (Adtype != null && Adtype.equals("0"))
			{
				if (Preferences.getKey1() != null)
				{
					UtilsGoogle.FullScreenAdLoad(0, HomeFragment.tab_id, getApplicationContext());
					UtilsGoogle.BannerAdLoad(0, HomeFragment.tab_id, adViewLayout, getApplicationContext());
				}
			}
			else if (Adtype != null && Adtype.equals("1"))
			{
				if (Preferences.getKey1() != null)
				{
					Utils.FullScreenAdLoad(0, HomeFragment.tab_id, getApplicationContext());
					Utils.BannerAdLoad(0, HomeFragment.tab_id, adViewLayout, getApplicationContext());
				}
			}
		}
		else
		{
			if (Adtype != null && Adtype.equals("0"))
			{
				if (Preferences.getKey1() != null)
				{
					UtilsGoogle.FullScreenAdLoad(1, HomeFragment.tab_id, getApplicationContext());
					UtilsGoogle.BannerAdLoad(1, HomeFragment.tab_id, adViewLayout, getApplicationContext());
				}
			}
			else if (Adtype != null && Adtype.equals("1"))
			{
				if (Preferences.getKey1() != null)
				{
					Utils.FullScreenAdLoad(1, HomeFragment.tab_id, getApplicationContext());
					Utils.BannerAdLoad(1, HomeFragment.tab_id, adViewLayout, getApplicationContext());
				}
			}
		}

		tvTransfer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				type = "transfer";
				chkInt = 1;
				// The tapped tab gets colorPrimary and the other two colorAccent, so only one tab
				// is highlighted at a time.
				tvTransfer.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				tvPending.setBackgroundColor(getResources().getColor(R.color.colorAccent));
				tvRecieved.setBackgroundColor(getResources().getColor(R.color.colorAccent));
				if (Utils.isNetworkAvailable(WalletHistoryActivity.this, true))
				{
					new PostGetAllRechargeDataServerAsync().execute();
				}
			}
		});

		tvPending.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				type = "pending";
				chkInt = 2;
				tvTransfer.setBackgroundColor(getResources().getColor(R.color.colorAccent));
				tvPending.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				tvRecieved.setBackgroundColor(getResources().getColor(R.color.colorAccent));
				if (Utils.isNetworkAvailable(WalletHistoryActivity.this, true))
				{
					new PostGetAllRechargeDataServerAsync().execute();
				}
			}
		});

		tvRecieved.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				type = "transfer";
				chkInt = 3;
				tvTransfer.setBackgroundColor(getResources().getColor(R.color.colorAccent));
				tvPending.setBackgroundColor(getResources().getColor(R.color.colorAccent));
				tvRecieved.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				if (Utils.isNetworkAvailable(WalletHistoryActivity.this, true))
				{
					new PostGetAllRechargeDataServerAsync().execute();
				}
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The toolbar up arrow closes this screen with the same slide animation as the back
			// key.
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed()
	{
		// overridePendingTransition is called after finish so the slide animation applies to this
		// screen's exit.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

	}

	/**
	 * Each tap runs a new instance, so its two lists start empty. Overlapping taps can run tasks
	 * whose results arrive in either order, and the last one to finish sets the adapter.
	 */
	class PostGetAllRechargeDataServerAsync extends AsyncTask<String, String, JSONObject>
	{
		JSONObject json;
		JSONParserAuth jsonParser = new JSONParserAuth();
		ArrayList<String> dateArraylist = new ArrayList<>();
		ArrayList<JSONObject> datewiaseJaonArray = new ArrayList<>();

		@Override
		protected void onPreExecute()
		{
			dateArraylist.clear();
			datewiaseJaonArray.clear();
			// The progress dialog opened here is dismissed first thing in onPostExecute. That
			// method also runs when doInBackground returns null, so the dialog closes on every
			// path.
			Utils.pdialog(WalletHistoryActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... arg0)
		{
			try
			{
				HashMap<String, String> KeyParams = new HashMap<String, String>();
				// For the transfer tab the URL is Constants.Url + Constants.getAllWallet +
				// "/transfer". The request is a GET with an empty parameter map and the stored
				// token as its last argument.
				json = jsonParser.makeHttpRequest(Constants.Url + Constants.getAllWallet + "/" + type, "GET", KeyParams, Utils.getPref(Constants.token, WalletHistoryActivity.this));

				if (json != null)
				{
					Log.d("JSON result", json.toString());
					return json;
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// A null response or any exception during the request both end up here. onPostExecute
			// then shows the retry message.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject json)
		{
			Utils.pdialog_dismiss();
			try
			{
				jsonobject = json;
				if (jsonobject != null)
				{
					// Code "5" only clears the stored ad type. Codes "25" and "999" clear token,
					// id and typeOfNotification, open LoginActivity and finish this screen.
					// Processing then continues to the flag check below. A missing code key throws
					// JSONException, which the catch turns into the retry message.
					String code = jsonobject.getString(Constants.code);
					if (code != null && code.equals("5"))
					{
						Utils.setPref(Constants.ad_type, null, WalletHistoryActivity.this);
					}
					else if (code != null && code.equals("25"))
					{
						Utils.setPref(Constants.token, null, WalletHistoryActivity.this);
						Utils.setPref(Constants.id, null, WalletHistoryActivity.this);
						Utils.setPref(Constants.typeOfNotification, null, WalletHistoryActivity.this);

						Intent intent = new Intent(WalletHistoryActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
					else if (code != null && code.equals("999"))
					{
						Utils.setPref(Constants.token, null, WalletHistoryActivity.this);
						Utils.setPref(Constants.id, null, WalletHistoryActivity.this);
						Utils.setPref(Constants.typeOfNotification, null, WalletHistoryActivity.this);

						Intent intent = new Intent(WalletHistoryActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
					// A missing flag or message throws JSONException, which is caught below and
					// hides the list behind a message.
					if (jsonobject.getString(Constants.flag).equals("true"))
					{
						String data = jsonobject.getString(Constants.data);

						// An empty history arrives as "[]"; otherwise data must parse as an object
						// keyed by group, or JSONException is thrown. For example,
						// {"a":[e1,e2],"b":[e3]} yields dateArraylist [a, b] and
						// datewiaseJaonArray [e1, e2, e3].
						if (data != null && !data.equals("[]"))
						{
							JSONObject dateGroups = new JSONObject(data);
							Iterator<String> iter = dateGroups.keys();
							for (; iter.hasNext(); )
							{
								String key = iter.next();
								dateArraylist.add(key);
								// Each group value is read as a string and reparsed, so it must be
								// a JSON array. A non-array value throws JSONException and hides
								// the whole list.
								String objectArraydata = dateGroups.getString(key);
								JSONArray dataArray = new JSONArray(objectArraydata);
								if (dataArray != null)
								{
									for (int i = 0; i < dataArray.length(); i++)
									{
										JSONObject entry = dataArray.getJSONObject(i);
										datewiaseJaonArray.add(entry);
									}
								}
								else
								{
									tv_noreponse.setVisibility(View.VISIBLE);
									tv_noreponse.setText("No Wallet History Found!..");
								}
							}

							// A new layout manager and adapter are built on every successful
							// response, which replaces whatever the previous tab showed.
							recyclerview_holidayList.setHasFixedSize(true);

							LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WalletHistoryActivity.this);
							linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

							recyclerview_holidayList.setLayoutManager(linearLayoutManager);
							// The adapter receives only the two flat lists, with no count of
							// entries per key, so it must match entries to keys itself.
							mHistoryAdapter = new WallethistoryAdapter(WalletHistoryActivity.this, dateArraylist, datewiaseJaonArray);
							recyclerview_holidayList.setAdapter(mHistoryAdapter);
							recyclerview_holidayList.setVisibility(View.VISIBLE);
							tv_noreponse.setVisibility(View.GONE);

						}
						else
						{
							recyclerview_holidayList.setVisibility(View.GONE);
							tv_noreponse.setVisibility(View.VISIBLE);
							tv_noreponse.setText("No Wallet History Found!..");
						}
					}
					else
					{
						// When flag is not "true", the server's message is shown in the
						// empty-state view and also as a long toast.
						recyclerview_holidayList.setVisibility(View.GONE);
						tv_noreponse.setVisibility(View.VISIBLE);
						tv_noreponse.setText(jsonobject.getString(Constants.message));

						Toast.makeText(WalletHistoryActivity.this, jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					// A null json means the request returned nothing or threw. The list is hidden
					// and the message shown.
					recyclerview_holidayList.setVisibility(View.GONE);
					tv_noreponse.setVisibility(View.VISIBLE);
					tv_noreponse.setText("Please Try Again After Sometimes !...");
				}
			}
			catch (JSONException e)
			{
				Log.e("Error", e.getMessage());
				e.printStackTrace();
				// Any JSON parsing failure, including the missing keys noted above, leaves the
				// list hidden and shows the retry text.
				recyclerview_holidayList.setVisibility(View.GONE);
				tv_noreponse.setVisibility(View.VISIBLE);
				tv_noreponse.setText("Please Try Again After Sometimes !...");
			}
		}
	}

}
