/*
 * Fragment showing Start.carlist in a grid on the colorfour background, through VideoAdapter with
 * typ 3.
 */
package com.example.jsquare.selfyboysphotopose;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

public class quateswallpaper extends Fragment {
    GridView gridview_imagetext;
    RelativeLayout rlmain;

    public quateswallpaper() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.threedwall, container, false);
        gridview_imagetext = rootView.findViewById(R.id.gridview_imagetexts);
        rlmain = rootView.findViewById(R.id.rlmain);
        rlmain.setBackgroundColor(getActivity().getResources().getColor(R.color.colorfour));
        gridview_imagetext.setBackgroundColor(getActivity().getResources().getColor(R.color.colorfour));
        // The list is read when the view is created, so the grid shows the list object loadvideos
        // last stored there; a later reload puts in a new list this adapter does not see.
        VideoAdapter adapter = new VideoAdapter(getContext(), Start.carlist, 3);
        gridview_imagetext.setAdapter(adapter);
        return rootView;
    }
}
