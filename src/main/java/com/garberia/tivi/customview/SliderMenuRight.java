/*
 * Shows a favorite-channel panel made of a title and a list whose rows come from an adapter, with
 * one extra row after the favorites for adding a new one. Each constructor inflates the layout and
 * binds its views. The adapter is created only in setOnActionFromCustomSliderMenuRight, so that
 * call must come before notifyDataSetChanged. Row clicks go to the listener. A remove action from
 * the adapter drops the channel from the comma-separated FAVORITE_ID preference and from the first
 * channel group's children, then refreshes the list.
 */
package com.garberia.tivi.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.MainApplication;
import com.garberia.tivi.adapter.AdapterSliderMenuRight;
import com.garberia.tivi.tivionline990.R;
import com.garberia.tivi.utils.Constant;

import java.util.ArrayList;

public class SliderMenuRight extends RelativeLayout {

    private View mView;
    @Bind(R.id.slder_menu_right_favorite_listview)
    ListView lv;
    @Bind(R.id.slder_menu_right_favorite_header_tvTitle)
    TextView tvTitle;
    MainApplication application;
    AdapterSliderMenuRight adapter;

    public SliderMenuRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SliderMenuRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SliderMenuRight(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and then added as a child. Binding against mView
        // fills tvTitle before the typeface line uses it.
        mView = inflate(getContext(), R.layout.slider_menu_right_favorite, null);
        addView(mView);
        ButterKnife.bind(this, mView);
        application = (MainApplication) this.getContext().getApplicationContext();
        tvTitle.setTypeface(application.daoTypeface.Regular);
    }

    /**
     * Uses the adapter assigned in setOnActionFromCustomSliderMenuRight.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        lv.setAdapter(adapter);
    }

    public void setOnActionFromCustomSliderMenuRight(onActionFromCustomSliderMenuRight listener) {
        this.mOnActionFromCustomSliderMenuRight = listener;
        adapter = new AdapterSliderMenuRight(getContext());
        lv.setAdapter(adapter);
        // The list is split by the size of the first group's children. With 3 favorites, positions
        // 0 to 2 call onClickItem and position 3 calls onClickAddFavorite.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the row after the last favorite is the "add favorite" entry
                if (position == application.listChannel.get(0).getListChild().size()) {
                    mOnActionFromCustomSliderMenuRight.onClickAddFavorite();
                } else {
                    mOnActionFromCustomSliderMenuRight.onClickItem(position);
                }
            }
        });

        adapter.setOnActionFromAdapterCustomSliderMenuRightFavorite(new AdapterSliderMenuRight.onActionFromAdapterCustomSliderMenuRightFavorite() {
            @Override
            public void onClickRemove(int idChannel) {
                ArrayList<String> favorite_code = new ArrayList<String>();
                // Ids are compared as strings. For example, with "4,7,9" stored and idChannel 7,
                // the kept list is "4" and "9".
                String[] temp_favorite_code = application.pref.getString(Constant.FAVORITE_ID, "").split(",");
                for (String add : temp_favorite_code) {
                    if (!add.equals(idChannel + ""))
                        favorite_code.add(add);
                }

                // remove the channel from the favorite list
                for (int i = 0; i < application.listChannel.get(0).getListChild().size(); i++) {
                    // Children are matched by getId_channel, so this step does not depend on the
                    // order of ids in the preference.
                    if (application.listChannel.get(0).getListChild().get(i).getId_channel() == idChannel){
                        application.listChannel.get(0).getListChild().remove(i);
                    }
                }

                // reupdate
                String value = "";
                // Joins the kept ids with commas and no trailing comma, so "4" and "9" become
                // "4,9". If no ids are left, the result is "".
                for (int i = 0; i < favorite_code.size(); i++) {
                    if (value.equals(""))
                        value = favorite_code.get(i);
                    else
                        value = value + "," + favorite_code.get(i);
                }

                // commit writes the new list before the refresh, so the stored ids and the
                // displayed rows change together.
                application.editor.putString(Constant.FAVORITE_ID, value);
                application.editor.commit();
                notifyDataSetChanged();
            }
        });


    }

    private onActionFromCustomSliderMenuRight mOnActionFromCustomSliderMenuRight;

    public interface onActionFromCustomSliderMenuRight {
        void onClickItem(int position);

        void onClickAddFavorite();
    }

}
