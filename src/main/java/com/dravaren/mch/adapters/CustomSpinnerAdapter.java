package com.dravaren.mch.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dravaren.mch.db.models.LabCategoryModel;

import java.util.ArrayList;

/**
 * Suggestions for the lab search panel. They show and filter on the model's name (its toString).
 */
public class CustomSpinnerAdapter extends ArrayAdapter<LabCategoryModel> {

	public CustomSpinnerAdapter(Context context, int resource, ArrayList<LabCategoryModel> objects) {
		super(context, resource, objects);
	}
}
