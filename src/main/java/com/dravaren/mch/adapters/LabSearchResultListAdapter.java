/*
 * Shows the labs a search found as one-line rows of their names, reusing rows through a ViewHolder
 * stored in each row's tag. getData returns the list object the adapter reads from.
 */
package com.dravaren.mch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravaren.mch.db.models.LabModel;

import java.util.List;

/**
 * The labs a search found, by name.
 */
public class LabSearchResultListAdapter extends BaseAdapter {

	private List<LabModel> labs;
	private LayoutInflater layoutInflater;

	public LabSearchResultListAdapter(Context context, List<LabModel> labs) {
		this.labs = labs;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<LabModel> getData() {
		return labs;
	}

	@Override
	public int getCount() {
		return labs.size();
	}

	@Override
	public Object getItem(int position) {
		return labs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not the labs' own ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			// The root of android.R.layout.simple_list_item_1 is a TextView, so the inflated row
			// itself is the name view.
			holder.nameView = (TextView) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(labs.get(position).getName());
		return convertView;
	}

	private static class ViewHolder {
		private TextView nameView;
	}
}
