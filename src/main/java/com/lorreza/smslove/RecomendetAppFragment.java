/*
 * Shows a dialog listing recommended apps, loaded on a background task; tapping an entry opens its
 * link. The task tries in turn a download from ROOT_URL that is also saved, then the saved copy,
 * then a list bundled with the app, moving on whenever a step returns an empty string. On the main
 * thread it parses the JSON into the shared data list, skipping the app's own package, and sets a
 * RecomentedListAdapter over it. The click listener reads the same list by position. The dialog's
 * button finishes the host activity.
 */
package com.lorreza.smslove;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecomendetAppFragment extends DialogFragment {

	private ListView recomentedListView;
	private final String LIST_APPS = "list_apps.json";
	private final String LIST_APPS_ASSETS = "list_apps_assets.json";
	private final String ROOT_URL = "https://apps.example/list_apps/";

	/**
	 * Filled only by the task's onPostExecute and read by the click listener; positions match
	 * because the adapter is built over this same list.
	 */
	final ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		View v = getActivity().getLayoutInflater().inflate(
				R.layout.recomented_app_fragment, null);

		recomentedListView = (ListView) v.findViewById(R.id.recomentedList);
		// Started before the dialog is returned; the list has no adapter until the task finishes.
		new JSONParse().execute();
		recomentedListView
        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Each entry's url is the JSON's market_url followed by its app_id.
				Uri address = Uri.parse(data.get(position).get("url")
                        .toString());
				Intent surf = new Intent(Intent.ACTION_VIEW, address);
				startActivity(surf);
			}
		});

		return new AlertDialog.Builder(getActivity())
        .setView(v)
        .setTitle("Рекомендую")
        .setPositiveButton("Выход",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Finishes the whole host activity, not just the dialog.
                        getActivity().finish();
                    }
                }).create();
	}

	private class JSONParse extends AsyncTask<String, String, String> {
		private ProgressDialog pDialog;
		// Taken when the dialog starts the load, so the load needs no attached fragment.
		private final Context context = getActivity();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread when execute is called, while the fragment is still
			// attached.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Getting Data ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);

			pDialog.show();

		}

		@Override
		protected String doInBackground(String... args) {
			String json;

			JSONParser jParser = new JSONParser();
			// Getting JSON from URL

			json = jParser.getAndSaveJSONFromUrl(context, ROOT_URL
					+ LIST_APPS, true, LIST_APPS);

			// если возникли проблемы с подключением к сайту
			if (json.length() == 0) {
				// пробуем читать сохраненный заранее список приложений
				// того же сайта
				json = jParser.getJSONFromStorage(context, LIST_APPS, false);
			}

			// если даже локального списка приложений нет
			if (json.length() == 0) {
				// берем дефолтный список приложений, который находится в
				// ресурсах
				json = jParser.getJSONFromStorage(context,LIST_APPS_ASSETS, true);
			}

			// May still be empty if all three steps gave nothing; onPostExecute then fails to
			// parse it and leaves the list without entries.
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			// Dismissed before the attach check, so the progress dialog closes even when the
			// fragment is gone.
			pDialog.dismiss();
			// Closed or recreated while loading: nothing is left to fill.
			if (!isAdded()) {
				return;
			}
			try {
				JSONObject jObj = new JSONObject(json);
				String marketURL = jObj.getString("market_url");
				// isAssets selects the icon form: a drawable resource id for the bundled list, or
				// a full URL under ROOT_URL for a downloaded one, which is also flagged by
				// "download".
				boolean isAssets = jObj.getBoolean("isAssets");
				JSONArray jsonArray = jObj.getJSONArray("list_apps");

				Map<String, Object> m;

				if (isAssets) {
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject list_apps = jsonArray.getJSONObject(i);
						String app_id = list_apps.getString("app_id");

						// Skips the entry whose app_id equals this app's package name, so the app
						// does not list itself.
						if (!app_id.contentEquals(getResources().getString(R.string.MyPackage))) {

							m = new HashMap<String, Object>();
							m.put("text", list_apps.getString("app_name"));
							// getIdentifier looks up "drawable/" plus app_icon in the MyPackage
							// package and returns 0 when no such resource exists.
							m.put("icon",
									getResources().getIdentifier(
											"drawable/"
													+ list_apps
															.getString("app_icon"),
											"png", getResources().getString(R.string.MyPackage)));
							m.put("url", marketURL + app_id);
							m.put("download", false);
							data.add(m);
						}
					}
				} else {
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject list_apps = jsonArray.getJSONObject(i);

						String app_id = list_apps.getString("app_id");

						if (!app_id.contentEquals(getResources().getString(R.string.MyPackage))) {

							m = new HashMap<String, Object>();
							m.put("text", list_apps.getString("app_name"));
							m.put("icon",
									ROOT_URL + list_apps.getString("app_icon"));
							m.put("url", marketURL + app_id);
							m.put("download", true);
							data.add(m);

						}

					}
				}

				// Set once, after every entry from the chosen branch has been added.
				recomentedListView.setAdapter(new RecomentedListAdapter(getActivity(), data));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Takes no arguments, because the fragment loads its own list when its dialog is created.
	 */
	public static RecomendetAppFragment newInstance() {
		RecomendetAppFragment fragment = new RecomendetAppFragment();
		return fragment;

	}

}
