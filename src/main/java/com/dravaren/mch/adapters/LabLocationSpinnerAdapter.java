package com.dravaren.mch.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dravaren.mch.db.models.LabLocationModel;

import java.util.ArrayList;

/**
 * Suggestions for the lab search panel. They show and filter on the model's name (its toString).
 */
public class LabLocationSpinnerAdapter extends ArrayAdapter<LabLocationModel> {

	public LabLocationSpinnerAdapter(Context context, int resource, ArrayList<LabLocationModel> objects) {
		super(context, resource, objects);
	}
}
