/*
 * Fills ListView rows from list_item_lab_test with each LabTestModel's name, price and duration.
 * Each row keeps a ViewHolder in its tag, so a recycled row skips the findViewById lookups.
 * getData returns the same list object that the adapter reads from.
 */
package com.dravaren.mch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravaren.mch.R;
import com.dravaren.mch.db.models.LabTestModel;

import java.util.List;

/**
 * A lab's tests, each with its price and duration.
 */
public class LabDetailsAdapter extends BaseAdapter {

	private List<LabTestModel> labTests;
	private LayoutInflater layoutInflater;

	public LabDetailsAdapter(Context context, List<LabTestModel> labTests) {
		this.labTests = labTests;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<LabTestModel> getData() {
		return labTests;
	}

	@Override
	public int getCount() {
		return labTests.size();
	}

	@Override
	public Object getItem(int position) {
		return labTests.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not the tests' own ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its three views are cached in a holder once. A reused row gets
		// back its holder from the tag that was set on creation.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_item_lab_test, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.list_item_lab_test_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.list_item_lab_test_price);
			holder.durationView = (TextView) convertView.findViewById(R.id.list_item_lab_test_duration);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LabTestModel labTest = labTests.get(position);
		holder.nameView.setText(labTest.getName());
		// The BigDecimal is joined with its own string form, so a price of 1500.00 shows as "Rs.
		// 1500.00" and keeps its scale.
		holder.priceView.setText("Rs. " + labTest.getPrice());
		holder.durationView.setText(labTest.getDuration());
		return convertView;
	}

	/**
	 * Holds a row's three views, so binding does not look them up again.
	 */
	private static class ViewHolder {
		private TextView nameView;
		private TextView priceView;
		private TextView durationView;
	}
}
