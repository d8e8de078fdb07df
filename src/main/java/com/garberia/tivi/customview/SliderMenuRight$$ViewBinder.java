/*
 * Connects SliderMenuRight's title text and favorites list to views found in a source: bind looks
 * up each required view by id and casts it into the target's field, and unbind sets both fields
 * back to null.
 */
package com.garberia.tivi.customview;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class SliderMenuRight$$ViewBinder<T extends com.garberia.tivi.customview.SliderMenuRight> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name appears in the error that findRequiredView raises when the id is
        // missing from the source.
        view = finder.findRequiredView(source, R.id.slder_menu_right_favorite_header_tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.slder_menu_right_favorite_header_tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.slder_menu_right_favorite_listview, "field 'lv'");
        target.lv = finder.castView(view, R.id.slder_menu_right_favorite_listview, "field 'lv'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.lv = null;
    }
}
