/*
 * Backs an ExpandableListView. The groups are lab categories, and each group's children are that
 * category's getLabModels list, shown in two-line rows with the lab's name and its location's
 * name. Every category's lab list must be set (non-null) before the list asks for child counts, or
 * getChildrenCount throws. Ids are positions and hasStableIds is false, so the list does not rely
 * on them across data changes.
 */
package com.dravaren.mch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dravaren.mch.db.models.LabCategoryModel;
import com.dravaren.mch.db.models.LabModel;

import java.util.List;

/**
 * Lab categories as groups, each expanding to its labs with their locations.
 */
public class LabsListAdapter extends BaseExpandableListAdapter {

	private List<LabCategoryModel> labCategories;
	private LayoutInflater layoutInflater;

	public LabsListAdapter(Context context, List<LabCategoryModel> labCategories) {
		this.labCategories = labCategories;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<LabCategoryModel> getData() {
		return labCategories;
	}

	@Override
	public int getGroupCount() {
		return labCategories.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Precondition: setLabModels has been called on this category with a non-null list.
		return labCategories.get(groupPosition).getLabModels().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return labCategories.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return labCategories.get(groupPosition).getLabModels().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The same child id repeats in every group, which is acceptable only because hasStableIds
		// returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The system's one-line expandable row, whose text view is android.R.id.text1.
			convertView = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(labCategories.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The system's two-line row provides text1 for the lab name and text2 for its
			// location.
			convertView = layoutInflater.inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
		}
		LabModel labModel = labCategories.get(groupPosition).getLabModels().get(childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(labModel.getName());
		// A lab whose location row is missing shows no location.
		((TextView) convertView.findViewById(android.R.id.text2)).setText(
				labModel.getLabLocationModel() == null ? "" : labModel.getLabLocationModel().getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets a tap on a lab row reach the list's child click listener.
		return true;
	}
}
