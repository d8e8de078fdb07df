/*
 * Finds the view with id homescreen_fragment_tivi_exlv in the given source, casts it and stores it
 * in FragmentTivi's lv field; unbind sets that field back to null.
 */
package com.garberia.tivi.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.garberia.tivi.tivionline990.R;

public class FragmentTivi$$ViewBinder<T extends FragmentTivi> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homescreen_fragment_tivi_exlv, "field 'lv'");
    target.lv = finder.castView(view, R.id.homescreen_fragment_tivi_exlv, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
  }
}
