/*
 * Binds a group row's title text view and arrow image view into a ViewHolderGroup by resource id,
 * casting each to its field's type. unbind sets both fields back to null. Each lookup passes the
 * field name, which ButterKnife puts in its error when a required view is missing.
 */
package com.garberia.tivi.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class AdapterFragmentTivi$ViewHolderGroup$$ViewBinder<T extends AdapterFragmentTivi.ViewHolderGroup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homescreen_fragment_tivi_row_group_tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.homescreen_fragment_tivi_row_group_tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.homescreen_fragment_tivi_row_group_iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.homescreen_fragment_tivi_row_group_iv, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.iv = null;
  }
}
