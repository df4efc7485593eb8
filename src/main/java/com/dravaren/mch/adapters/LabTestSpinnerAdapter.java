package com.dravaren.mch.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dravaren.mch.db.models.LabTestModel;

import java.util.ArrayList;

/**
 * Suggestions for the lab search panel. They show and filter on the model's name (its toString).
 */
public class LabTestSpinnerAdapter extends ArrayAdapter<LabTestModel> {

	public LabTestSpinnerAdapter(Context context, int resource, ArrayList<LabTestModel> objects) {
		super(context, resource, objects);
	}
}
