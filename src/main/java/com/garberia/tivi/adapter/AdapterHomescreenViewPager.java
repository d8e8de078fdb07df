/*
 * Supplies the home screen pager's pages. Position 0 gives a FragmentYoutube, position 1 a
 * FragmentTivi, and each later position a FragmentVideo for the tab at that position minus 2 in
 * the application's tab list. The status_youtube flag decides the page count and the first title.
 */
package com.garberia.tivi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garberia.tivi.MainApplication;
import com.garberia.tivi.fragment.FragmentTivi;
import com.garberia.tivi.fragment.FragmentVideo;
import com.garberia.tivi.fragment.FragmentYoutube;
import com.garberia.tivi.tivionline990.R;

public class AdapterHomescreenViewPager extends FragmentPagerAdapter {
	MainApplication application;
	Context context;
	public AdapterHomescreenViewPager(FragmentManager fm,Context context) {
		super(fm);
		this.context=context;
		application=(MainApplication)context.getApplicationContext();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title=null;
		switch (position) {
			case 0:
				title=(application.status_youtube == 0) ? "" :context.getResources().getString(R.string.home_screen_tabs_title_youtube);
				break;
			case 1:
				title=context.getResources().getString(R.string.home_screen_tabs_title_tivi);
				break;
			default:
				// Position 4 reads tab index 2. A position past the list gives a null title
				// instead of an exception.
				title=(application.getListTab().size()>position-2)?application.getListTab().get(position - 2).getName():null;
				break;
		}

		return title;
	}

	@Override
	public int getCount() {

		// When status_youtube is 0, only page 0 exists. Otherwise, for example, 3 tabs give 5
		// pages.
		return (application.status_youtube ==0)?1:application.getListTab().size()+2;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment=null;
		switch (position) {
			case 0:
				fragment= FragmentYoutube.newInstance();
				break;
			case 1:
				fragment= FragmentTivi.newInstance();
				break;
			default:
				// This uses the same bounds check as the title, so an out-of-range position
				// returns a null fragment.
				fragment= (application.getListTab().size()>position-2)?FragmentVideo.newInstance(application.getListTab().get(position - 2)):null;
				break;
		}
		return fragment;
	}

}
