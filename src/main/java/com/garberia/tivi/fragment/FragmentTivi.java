/*
 * Shows the channel list in an expandable list view. onCreate caches the application object, whose
 * listChannel initview reads. onCreateView inflates and binds the layout only on its first call,
 * then reuses that same view and wraps it in a new FrameLayout each time.
 */
package com.garberia.tivi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garberia.tivi.MainApplication;
import com.garberia.tivi.adapter.AdapterFragmentTivi;
import com.garberia.tivi.tivionline990.R;

public class FragmentTivi extends Fragment{
    MainApplication application;
    
    @Bind(R.id.homescreen_fragment_tivi_exlv) ExpandableListView lv;

    FrameLayout frame;
    View view;
    
    public static FragmentTivi newInstance(){
        Bundle args = new Bundle();

        FragmentTivi fragment = new FragmentTivi();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MainApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the old frame is emptied before the cached view goes
        // into the new one; without this, addView would throw when the view is recreated.
        if(frame!=null){
            frame.removeAllViews();
            frame = null;
        }
        frame = new FrameLayout(getActivity());

        if(view == null){
            view = inflater.inflate(R.layout.homescreen_fragment_tivi, container, false);
            ButterKnife.bind(this, view);
            initview();
        }
        frame.addView(view);
        return frame;
    }

    void initview(){
        AdapterFragmentTivi adapter = new AdapterFragmentTivi(getActivity());
        lv.setAdapter(adapter);
        // Expands groups 0 through listChannel.size()-2, so the last group starts collapsed; with
        // zero or one channel entries no group is expanded.
        for(int i=0;i<application.listChannel.size()-1;i++)
            lv.expandGroup(i);
    }
}
