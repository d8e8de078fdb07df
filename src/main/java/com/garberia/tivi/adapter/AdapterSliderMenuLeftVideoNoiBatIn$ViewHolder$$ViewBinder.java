/*
 * Looks up the three row views of the left-menu YouTube channel ViewHolder by resource id, casts
 * each one to its field type and stores it on the holder; unbind clears those same fields so the
 * holder keeps no view references.
 */
package com.garberia.tivi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterSliderMenuLeftVideoNoiBatIn$ViewHolder$$ViewBinder<T extends AdapterSliderMenuLeftVideoNoiBatIn.ViewHolder>
    implements butterknife.ButterKnife.ViewBinder<T>
{

    public AdapterSliderMenuLeftVideoNoiBatIn$ViewHolder$$ViewBinder()
    {
    }

    public void bind(butterknife.ButterKnife.Finder finder, T target, Object source)
    {
        // Each lookup is required, so a row layout missing any of these three ids fails here with
        // an error naming the field, such as 'iv'.
        View view = (View)finder.findRequiredView(source, R.id.slider_menu_left_videonoibat_in_row_youtubechannel_iv, "field 'iv'");
        target.iv = (ImageView)finder.castView(view, R.id.slider_menu_left_videonoibat_in_row_youtubechannel_iv, "field 'iv'");
        view = (View)finder.findRequiredView(source, R.id.slider_menu_left_videonoibat_in_row_youtubechannel_tv, "field 'tv'");
        target.tv = (TextView)finder.castView(view, R.id.slider_menu_left_videonoibat_in_row_youtubechannel_tv, "field 'tv'");
        view = (View)finder.findRequiredView(source, R.id.slider_menu_left_videonoibat_in_row_youtubechannel_muiten, "field 'ivMuiTen'");
        target.ivMuiTen = (ImageView)finder.castView(view, R.id.slider_menu_left_videonoibat_in_row_youtubechannel_muiten, "field 'ivMuiTen'");
    }

    public void unbind(T target)
    {
        target.iv = null;
        target.tv = null;
        target.ivMuiTen = null;
    }
}
