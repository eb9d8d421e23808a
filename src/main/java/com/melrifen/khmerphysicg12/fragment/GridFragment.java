/*
 * Shows the home screen as a two-column GridView built in code, with each cell a line of text from
 * grid_titles. A tap on cell n starts ContentActivity with the extras cat and key read from index
 * n of grid_cats and grid_keys, so the three arrays must keep the same length and order.
 */
package com.melrifen.khmerphysicg12.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.melrifen.khmerphysicg12.ContentActivity;
import com.melrifen.khmerphysicg12.R;

/**
 * Home grid of the parallel arrays grid_titles, grid_cats and grid_keys; a tap opens that entry.
 */
public class GridFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured as final so the click listener can index them; a title without a matching cat
        // or key throws ArrayIndexOutOfBoundsException when tapped.
        final String[] cats = getResources().getStringArray(R.array.grid_cats);
        final String[] keys = getResources().getStringArray(R.array.grid_keys);

        GridView grid = new GridView(getActivity());
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.grid_titles)));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ContentActivity.class);
                intent.putExtra("cat", cats[position]);
                intent.putExtra("key", keys[position]);
                startActivity(intent);
            }
        });
        return grid;
    }
}
