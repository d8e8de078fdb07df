/*
 * Builds a custom action bar that inflates its layout into itself, binds its views and forwards
 * menu, favorite and search taps to a listener interface. It also runs an inline search box with
 * autocomplete. Each text edit starts a LoadData task, which fetches suggestions on a background
 * thread through the application's OkHttp client and replaces the dropdown contents on the UI
 * thread. Submitting a query or picking a suggestion hides the box and hands the text to the
 * application's search listener, if one is registered. The listener from
 * setOnActionFromCustomActionbar must be set before the menu, favorite or page-1 search buttons
 * are tapped.
 */
package com.garberia.tivi.customview;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.HomeScreen;
import com.garberia.tivi.MainApplication;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;
import com.garberia.tivi.utils.Log;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public class Actionbar extends RelativeLayout {
    /**
     * The application object provides the typeface, status_youtube, okHttpClient and the search
     * listener that the handlers below read.
     */
    MainApplication application;
    private View mView;
    @Bind(R.id.homescreen_actionbar_rlMenu) RelativeLayout rlMenu;
    @Bind(R.id.homescreen_actionbar_rlSelectFavorite) RelativeLayout rlFavorite;
    @Bind(R.id.homescreen_actionbar_rlSearch) RelativeLayout rlSearch;
    @Bind(R.id.homescreen_actionbar_etSearch) AutoCompleteTextView etSearch;
    @Bind(R.id.homescreen_actionbar_tvTitle) TextView tvTitle;

    ArrayAdapter adapter;

    public Actionbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public Actionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Actionbar(Context context) {
        super(context);
        initView();
    }

    /**
     * Every constructor ends here, so all three build the same views and listeners.
     */
    private void initView() {
        application = (MainApplication) getContext().getApplicationContext();
        mView = inflate(getContext(), R.layout.homescreen_actionbar, null);
        addView(mView);
        // Binding has to follow inflation, because ButterKnife looks the ids up inside mView.
        ButterKnife.bind(this, mView);
        // initialize autocomplete
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        // With notify on change enabled, each clear and add in onPostExecute refreshes the
        // suggestion dropdown without an explicit notify call.
        adapter.setNotifyOnChange(true);
        // A threshold of 1 lets suggestions appear after a single typed character.
        etSearch.setThreshold(1);
        etSearch.setAdapter(adapter);

        tvTitle.setTypeface(application.daoTypeface.Regular);

        // set on click menu
        rlMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnActionFromCustomActionbar.onClickMenu();
            }
        });
        rlFavorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnActionFromCustomActionbar.onClickSelectFavorite();
            }
        });
        // set on click search
        rlSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search button does nothing while status_youtube is 0. On page 1 of the
                // HomeScreen pager the tap is passed to onClickSearch. On any other page it
                // toggles the inline box: the first tap hides the title, shows and focuses the box
                // and forces the keyboard open, and a second tap closes it again.
                if (application.status_youtube != 0) {
                    // Casting the context requires this view to be hosted directly in a HomeScreen
                    // activity.
                    int position = ((HomeScreen) getContext()).viewpager.getCurrentItem();
                    if (position == 1) {
                        mOnActionFromCustomActionbar.onClickSearch();
                    } else {
                        if (etSearch.isShown()) {
                            hiddenetSearch();
                        } else {
                            tvTitle.setVisibility(GONE);
                            etSearch.setVisibility(VISIBLE);
                            etSearch.requestFocus();
                            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                                    InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    }
                }
            }
        });
        this.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.d("value search: " + etSearch.getText().toString());
                    // Hiding only changes visibility and the keyboard, so the text read on the
                    // next lines is still what the user typed.
                    hiddenetSearch();
                    if (application.mOnActionToFragmentYoutubeSearchFromActionbar != null) {
                        application.mOnActionToFragmentYoutubeSearchFromActionbar.onSearchActionbar(etSearch.getText().toString());
                    }
                    consumed = true;
                }
                return consumed;
            }
        });

        this.etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion closes the box and searches for that suggestion's text,
                // taken from the adapter at the clicked position.
                hiddenetSearch();
                if (application.mOnActionToFragmentYoutubeSearchFromActionbar != null) {
                    application.mOnActionToFragmentYoutubeSearchFromActionbar.onSearchActionbar(adapter.getItem(position).toString());
                }
            }
        });
        // set on text change etSearch
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("etSearch text changed: " + etSearch.getText().toString());

                // Every edit, including text set by picking a suggestion, starts a separate
                // suggest request with the whole current text, URL-encoded, appended to the URL.
                new LoadData().execute(Constant.API_URL_YOUTUBE_SUGGEST + android.net.Uri.encode(etSearch.getText().toString()));
            }
        });
    }

    /**
     * Performs one suggestion request per instance: the URL comes in, and a JSON array of
     * suggestion strings, or null, goes out.
     */
    class LoadData extends AsyncTask<String, Void, JSONArray> {

        @Override
        protected JSONArray doInBackground(String... urls) {
            JSONArray jsonArray = null;

            try {
                // Only the first URL passed to execute is requested.
                Request request = new Request.Builder().url(urls[0]).build();
                Response response = application.okHttpClient.newCall(request).execute();
                String data = response.body().string();

                JSONArray respArray = new JSONArray(data);

                // suggestions are the second element of the response array
                jsonArray = respArray.getJSONArray(1);

            } catch (Exception e) {
                // Any failure here, such as a network error, a body that is not a JSON array or
                // one without index 1, leaves jsonArray null.
                Log.e("error request suggest search youtube: " + e.getMessage());
            }
            return jsonArray;
        }

        @Override
        protected void onPostExecute(JSONArray s) {
            // This runs on the UI thread, so it can change the adapter that backs the dropdown.
            super.onPostExecute(s);
            try {
                // The old suggestions are cleared first. For a response like ["ab",["abc","abd"]],
                // the adapter ends holding abc and abd. A null result throws at s.length() after
                // the clear, and the catch logs it, so the dropdown is left empty.
                adapter.clear();
                for (int i = 0; i < s.length(); i++) {
                    adapter.add(s.getString(i));
                }
            } catch (Exception e) {
                Log.e("error add autotext: " + e.getMessage());
            }
        }
    }

    /**
     * Can be called from outside as well as from the handlers above. It hides the box if visible,
     * always shows the title and closes the keyboard using the box's window token, and logs any
     * exception instead of throwing it.
     */
    public void hiddenetSearch() {
        try {
            if (etSearch.isShown()) {
                etSearch.setVisibility(GONE);
            }

            tvTitle.setVisibility(VISIBLE);
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(),
                    0);
        } catch (Exception e) {
            Log.e("error hident etSearch: " + e.getMessage());
        }
    }

    /**
     * Stays null until setOnActionFromCustomActionbar is called; the menu, favorite and page-1
     * search handlers call it directly.
     */
    private onActionFromCustomActionbar mOnActionFromCustomActionbar;

    /**
     * Receives the taps this bar does not handle itself: menu, favorite selection, and search
     * while the pager is on page 1.
     */
    public interface onActionFromCustomActionbar {
        public void onClickMenu();

        public void onClickSearch();

        public void onClickSelectFavorite();
    }

    public void setOnActionFromCustomActionbar(onActionFromCustomActionbar onActionFromCustomActionbar) {
        mOnActionFromCustomActionbar = onActionFromCustomActionbar;
    }
}
