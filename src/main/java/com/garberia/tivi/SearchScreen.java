/*
 * Offers a live channel search over the groups of application.listChannel. onCreate fills the list
 * with search(""), which matches every channel because any name contains the empty string, and
 * every edit reruns search with the new text. listResult is the list the adapter shows, so search
 * refills that same list and then notifies the adapter. The tapped row's position indexes
 * listResult to pick the channel id sent back to the caller.
 */
package com.garberia.tivi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.garberia.tivi.DAO.DAOChild;
import com.garberia.tivi.adapter.AdapterSearch;
import com.garberia.tivi.tivionline990.R;

import java.util.ArrayList;

/**
 * Channel search: lists the channels of every group but the favourites (group 0) whose name holds
 * the typed text, case aside. A tap returns RESULT_OK with the channel's id_channel as extra "id".
 */
public class SearchScreen extends Activity {
	EditText etSearch;
	ListView lv;
	AdapterSearch adapter;
	/**
	 * Shared with the adapter: it must be refilled in place rather than replaced, or the list view
	 * would keep showing the old object.
	 */
	ArrayList<DAOChild> listResult = new ArrayList<DAOChild>();
	MainApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MainApplication) getApplication();
		setContentView(R.layout.searchscreen);
		etSearch = (EditText) findViewById(R.id.searchscreen_et);
		etSearch.setTypeface(application.daoTypeface.Regular);
		lv = (ListView) findViewById(R.id.searchscreen_lv);
		adapter = new AdapterSearch(this, listResult);
		lv.setAdapter(adapter);
		// Shows every channel before the user types anything.
		search("");
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after each edit, so deleting text widens the results again.
				search(s.toString());
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// Reads listResult, which still holds the rows on screen, because the adapter is
				// only notified after a refill.
				data.putExtra("id", listResult.get(position).getId_channel());
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		});
		// GA
		if (application.mOnActionTOHomeScreenFromMainApplication != null) {
			application.mOnActionTOHomeScreenFromMainApplication.onGA("SearchScreen");
		}
	}

	/**
	 * Refills the list with the matching channels, each channel once, in group order.
	 */
	void search(String key) {
		// Trimming and lowering the key, with the names also lowered, makes " VTV" match "vtv1".
		key = key.trim().toLowerCase();
		listResult.clear();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// Starts at 1 to leave out group 0.
		for (int i = 1; i < application.listChannel.size(); i++) {
			for (DAOChild child : application.listChannel.get(i).getListChild()) {
				// ids remembers channels already taken, so a channel listed in several groups
				// appears once, at its first group.
				if (child.getName().toLowerCase().contains(key) && !ids.contains(child.getId_channel())) {
					ids.add(child.getId_channel());
					listResult.add(child);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
