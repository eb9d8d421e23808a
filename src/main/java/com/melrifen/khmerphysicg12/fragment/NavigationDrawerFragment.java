/*
 * Fills the drawer with a white ListView of the WebsiteViewModel items and ties it to the
 * activity's DrawerLayout and toolbar toggle. The host must call setUp after this fragment is
 * attached, because the tap handler closes the drawer through the two fields that setUp fills. A
 * tap passes cat website and the row position as key to ContentActivity, so row order must follow
 * website_names.
 */
package com.melrifen.khmerphysicg12.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrifen.khmerphysicg12.ContentActivity;
import com.melrifen.khmerphysicg12.R;
import com.melrifen.khmerphysicg12.viewmodel.WebsiteViewModel;

/**
 * Drawer listing the websites; a tap closes the drawer and opens the website by its index.
 */
public class NavigationDrawerFragment extends Fragment {
    private DrawerLayout mDrawerLayout;
    private View containerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                WebsiteViewModel.getInstance(getActivity()).getItems()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawer(containerView);
                Intent intent = new Intent(getActivity(), ContentActivity.class);
                intent.putExtra("cat", "website");
                // The key is the position as text; for example, row 1 sends "1".
                intent.putExtra("key", String.valueOf(position));
                startActivity(intent);
            }
        });
        return list;
    }

    /**
     * Ties the drawer to the toolbar's toggle button; fragmentId is this fragment's container view.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Looked up among the activity's views, so setUp must run after the activity has set its
        // content view.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(drawerToggle);
        // syncState sets the toggle icon to match whether the drawer is open at this moment.
        drawerToggle.syncState();
    }
}
