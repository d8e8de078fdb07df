/*
 * Lets the user pick favorite channels from an expandable list built over application.listChannel.
 * Pressing Done or Back calls end, which rebuilds the first group's children from the picks in
 * groups 1 onward. It then saves the picked ids to preferences as one comma-joined string and
 * marks the result OK before the activity closes.
 */
package com.garberia.tivi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garberia.tivi.adapter.AdapterSelectFavorite;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;

import java.util.ArrayList;

public class SelectFavoriteScreen extends Activity {
	// view
	ExpandableListView exlv;
	Button btDone;
	AdapterSelectFavorite adapterexlv;
	// variable
	MainApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MainApplication) getApplication();
		setContentView(R.layout.selectfavoritescreen);
		btDone = (Button) findViewById(R.id.activity_select_favorite_actionbar_btDone);
		btDone.setTypeface(application.daoTypeface.Regular);
		btDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// end must run before finish so that setResult is recorded while the activity is
				// still open.
				end();
				finish();
			}
		});
		((TextView) findViewById(R.id.activity_select_favorite_actionbar_tvTitle))
				.setTypeface(application.daoTypeface.Regular);
		exlv = (ExpandableListView) findViewById(R.id.activity_select_favorite_exlv);
		adapterexlv = new AdapterSelectFavorite(this, application.listChannel);
		exlv.setAdapter(adapterexlv);
		for (int i = 0; i < application.listChannel.size() - 1; i++) {
			exlv.expandGroup(i);
		}
		// GA
		if (application.mOnActionTOHomeScreenFromMainApplication != null) {
			application.mOnActionTOHomeScreenFromMainApplication
					.onGA("SelectFavoriteScreen");
		}

	}

	@Override
	public void onBackPressed() {
		// Called before super.onBackPressed so the result and saved favorites are in place when
		// the activity finishes.
		end();
		super.onBackPressed();
	}

	void end() {
		try {
			// Group 0 is rebuilt from scratch; the scan starts at group 1 so it never copies from
			// itself.
			application.listChannel.get(0).getListChild().clear();
			ArrayList<String> list = adapterexlv.getFavorite_code();
			for (int i = 1; i < application.listChannel.size(); i++) {
				for (int j = 0; j < application.listChannel.get(i)
						.getListChild().size(); j++) {
					for (int x = 0; x < list.size(); x++) {
						// Ids are compared as text: an id_channel of 12 becomes "12". A channel
						// that appears in several groups is added once for each group it appears
						// in.
						if (list.get(x)
								.equals(application.listChannel.get(i)
										.getListChild().get(j).getId_channel()
										+ "")) {
							application.listChannel
									.get(0)
									.getListChild()
									.add(application.listChannel.get(i)
											.getListChild().get(j));
						}
					}
				}
			}
			// edit pref
			String value = "";
			// Joins the ids in adapter order with commas, for example ["12","40"] gives "12,40";
			// an empty pick saves "".
			for (int i = 0; i < list.size(); i++) {
				if (value.equals("")) {
					value = list.get(i);
				} else {
					value += "," + list.get(i);
				}
			}
			application.editor.putString(Constant.FAVORITE_ID, value);
			application.editor.commit();
			// Any exception earlier in end skips this call, so the result stays unset and the
			// preference stays unchanged.
			setResult(Activity.RESULT_OK);
		} catch (Exception e) {
		}
	}
}
