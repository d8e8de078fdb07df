/*
 * Copies the six views of one favourite-picker row (three image views and three check boxes) into
 * the matching fields of a ViewHolderChild, and clears them again. ButterKnife calls bind from the
 * holder's constructor, with the inflated row view as the source.
 */
package com.garberia.tivi.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterSelectFavorite$ViewHolderChild$$ViewBinder<T extends AdapterSelectFavorite.ViewHolderChild> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each id in the source view. A missing view, or one of the wrong type, fails at once
   * with an error naming the field, so a layout without all six ids cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.activity_select_favorite_item_row_iv1, "field 'iv1'");
    target.iv1 = (ImageView) finder.castView(view, R.id.activity_select_favorite_item_row_iv1, "field 'iv1'");
    view = (View) finder.findRequiredView(source, R.id.activity_select_favorite_item_row_iv2, "field 'iv2'");
    target.iv2 = (ImageView) finder.castView(view, R.id.activity_select_favorite_item_row_iv2, "field 'iv2'");
    view = (View) finder.findRequiredView(source, R.id.activity_select_favorite_item_row_iv3, "field 'iv3'");
    target.iv3 = (ImageView) finder.castView(view, R.id.activity_select_favorite_item_row_iv3, "field 'iv3'");
    view = (View) finder.findRequiredView(source, R.id.activity_select_favorite_item_row_cb1, "field 'cb1'");
    target.cb1 = (CheckBox) finder.castView(view, R.id.activity_select_favorite_item_row_cb1, "field 'cb1'");
    view = (View) finder.findRequiredView(source, R.id.activity_select_favorite_item_row_cb2, "field 'cb2'");
    target.cb2 = (CheckBox) finder.castView(view, R.id.activity_select_favorite_item_row_cb2, "field 'cb2'");
    view = (View) finder.findRequiredView(source, R.id.activity_select_favorite_item_row_cb3, "field 'cb3'");
    target.cb3 = (CheckBox) finder.castView(view, R.id.activity_select_favorite_item_row_cb3, "field 'cb3'");
  }

  /**
   * Drops the holder's references to all six views, so the holder no longer keeps the row's views
   * reachable.
   */
  @Override public void unbind(T target) {
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.cb1 = null;
    target.cb2 = null;
    target.cb3 = null;
  }
}
