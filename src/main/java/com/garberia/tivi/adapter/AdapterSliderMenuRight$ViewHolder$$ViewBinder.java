/*
 * Binds the four views of a right-menu favourite row to its ViewHolder fields by id: the channel
 * icon, the channel name, the remove-favourite image and the add-favourite image.
 */
package com.garberia.tivi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterSliderMenuRight$ViewHolder$$ViewBinder<T extends AdapterSliderMenuRight.ViewHolder>
    implements butterknife.ButterKnife.ViewBinder<T>
{

    public AdapterSliderMenuRight$ViewHolder$$ViewBinder()
    {
    }

    public void bind(butterknife.ButterKnife.Finder finder, T target, Object source)
    {
        // Each field pairs findRequiredView with castView under the same id and field description,
        // so a missing id or a view of the wrong type is reported with that field's name.
        View view = (View)finder.findRequiredView(source, R.id.slider_menu_right_favorite_row_iv, "field 'ivChannel'");
        target.ivChannel = (ImageView)finder.castView(view, R.id.slider_menu_right_favorite_row_iv, "field 'ivChannel'");
        view = (View)finder.findRequiredView(source, R.id.slider_menu_right_favorite_row_tvChannelName, "field 'tvChannelName'");
        target.tvChannelName = (TextView)finder.castView(view, R.id.slider_menu_right_favorite_row_tvChannelName, "field 'tvChannelName'");
        view = (View)finder.findRequiredView(source, R.id.slider_menu_right_favorite_row_ivFavorite, "field 'ivFavorite'");
        target.ivFavorite = (ImageView)finder.castView(view, R.id.slider_menu_right_favorite_row_ivFavorite, "field 'ivFavorite'");
        view = (View)finder.findRequiredView(source, R.id.slider_menu_right_favorite_row_ivAdd, "field 'ivAddFavorite'");
        target.ivAddFavorite = (ImageView)finder.castView(view, R.id.slider_menu_right_favorite_row_ivAdd, "field 'ivAddFavorite'");
    }

    /**
     * Nulling all four fields drops the holder's references to the row views once the binding is
     * released.
     */
    public void unbind(T target)
    {
        target.ivChannel = null;
        target.tvChannelName = null;
        target.ivFavorite = null;
        target.ivAddFavorite = null;
    }
}
