/*
 * Builds the About screen from fragment_about. The header's menu button calls toggleLeftMenu from
 * CoreSherlockFragment, the centre text takes the title argument, and two text views show the
 * app_name and app_version string resources in the bold and medium typefaces.
 */
package com.drabevex.GinAndGo.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.balysv.material.drawable.menu.MaterialMenuView;
import com.drabevex.GinAndGo.Activity.CoreSherlockFragment;
import com.drabevex.GinAndGo.R;
import com.drabevex.GinAndGo.Util.Util;

/**
 * The About screen: the menu screens' header, then the app's name and version.
 */
public class AboutFragment extends CoreSherlockFragment {

    MaterialMenuView mActionBarMenu;
    TextView mTextcenter;
    TextView mAppName;
    TextView mVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        mActionBarMenu = (MaterialMenuView) view.findViewById(R.id.action_bar_menu);
        mTextcenter = (TextView) view.findViewById(R.id.textcenter);
        mAppName = (TextView) view.findViewById(R.id.about_app_name);
        mVersion = (TextView) view.findViewById(R.id.about_version);

        // On this screen the header button opens or closes the left menu rather than going back.
        mActionBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLeftMenu();
            }
        });
        mTextcenter.setTypeface(Util.getTBoldFont(getActivity()));
        // Requires a "title" entry in the arguments bundle.
        mTextcenter.setText(getArguments().getString("title"));

        mAppName.setTypeface(Util.getTBoldFont(getActivity()));
        mAppName.setText(getString(R.string.app_name));
        mVersion.setTypeface(Util.getTMediumFont(getActivity()));
        // The word before the resource text is fixed English; it is not taken from resources.
        mVersion.setText("Version " + getString(R.string.app_version));
        return view;
    }
}
