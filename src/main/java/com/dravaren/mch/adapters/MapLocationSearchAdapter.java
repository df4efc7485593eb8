package com.dravaren.mch.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dravaren.mch.entities.MapPointer;

import java.util.ArrayList;

/**
 * Suggestions for the map's search box. They show and filter on the place's name.
 */
public class MapLocationSearchAdapter extends ArrayAdapter<MapPointer> {

	public MapLocationSearchAdapter(Context context, int resource, ArrayList<MapPointer> objects) {
		super(context, resource, objects);
	}
}
