/*
 * Binds the three channel icon views of one child row into a ViewHolderItem by resource id,
 * casting each to ImageView. unbind sets all three back to null. Each lookup passes a field
 * description, which ButterKnife puts in its error when a required view is missing.
 */
package com.garberia.tivi.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterFragmentTivi$ViewHolderItem$$ViewBinder<T extends AdapterFragmentTivi.ViewHolderItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homescreen_fragment_tivi_row_item_iv1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.homescreen_fragment_tivi_row_item_iv1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_tivi_row_item_iv2, "field 'iv2'");
    target.iv2 = finder.castView(view, R.id.homescreen_fragment_tivi_row_item_iv2, "field 'iv2'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_tivi_row_item_iv3, "field 'iv3'");
    target.iv3 = finder.castView(view, R.id.homescreen_fragment_tivi_row_item_iv3, "field 'iv3'");
  }

  /**
   * Dropping the references here keeps the holder from holding on to the row's views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
  }
}
