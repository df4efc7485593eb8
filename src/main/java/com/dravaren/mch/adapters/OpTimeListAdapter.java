package com.dravaren.mch.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dravaren.mch.R;
import com.dravaren.mch.UnitActivity;
import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.entities.Department;

import java.util.List;

/**
 * Adapter that handles data for the RecyclerView for Schedule screen. Each
 * item of the list is having a row of buttons (week days) and is thus handled
 * using this class.
 */
public class OpTimeListAdapter extends
		RecyclerView.Adapter<OpTimeListAdapter.ViewHolder> {

	/**
	 * Not read anywhere in this class.
	 */
	private static final String TAG = OpTimeListAdapter.class.getName();
	private LayoutInflater layoutInflater;
	private List<Department> departments;
	private Activity activity;

	/**
	 * Keeps the caller's list, not a copy; the same list backs getData and every bind and click.
	 */
	public OpTimeListAdapter(Activity activity, List<Department> departments) {
		this.activity = activity;
		this.departments = departments;
		this.layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the live list, so changes made through it show up in the next bind and in click
	 * handlers.
	 */
	public List<Department> getData() {
		return departments;
	}

	/**
	 * Rows are inflated without a parent, so the root's layout_* attributes from the XML are not
	 * applied and the RecyclerView gives the row its layout params.
	 */
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

		// The six day buttons are looked up once here, so binding does not repeat findViewById on
		// every scroll.
		View v = layoutInflater
				.inflate(R.layout.list_item_optimes_mch, null);
		TextView departmentNameTextView = (TextView) v
				.findViewById(R.id.list_item_department_name_text);
		Button unitNameMonday = (Button) v
				.findViewById(R.id.list_item_department_unit_monday);
		Button unitNameTuesday = (Button) v
				.findViewById(R.id.list_item_department_unit_tuesday);
		// The id is spelled this way in the layout and must match it exactly.
		Button unitNameWednesday = (Button) v
				.findViewById(R.id.list_item_department_unit_wdnesday);
		Button unitNameThursday = (Button) v
				.findViewById(R.id.list_item_department_unit_thursday);
		Button unitNameFriday = (Button) v
				.findViewById(R.id.list_item_department_unit_friday);
		Button unitNameSaturday = (Button) v
				.findViewById(R.id.list_item_department_unit_saturday);
		ViewHolder vh = new ViewHolder(v, departmentNameTextView,
				unitNameMonday, unitNameTuesday, unitNameWednesday,
				unitNameThursday, unitNameFriday, unitNameSaturday);

		return vh;
	}

	/**
	 * Units are keyed by lower-case day names, "monday" to "saturday"; there is no Sunday button.
	 */
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.departmentNameTextView
				.setText(departments.get(position).getName());
		// A recycled row may hold another department's units, so each day button starts as the
		// layout has it, with no listener; a missing units map or day key leaves it so.
		for (Button dayButton : new Button[] { holder.unitNameMonday, holder.unitNameTuesday,
				holder.unitNameWednesday, holder.unitNameThursday, holder.unitNameFriday,
				holder.unitNameSaturday }) {
			dayButton.setText("-");
			dayButton.setOnClickListener(null);
		}
		if (departments.get(position).getUnits() != null) {
			// Get units for the departments
			if (departments.get(position).getUnits().get("monday") != null) {
				holder.unitNameMonday.setText(departments.get(position)
						.getUnits().get("monday").getName());
				// The listener looks the unit up again when clicked, using the position captured
				// at bind time, so it reads whatever the list holds at that index then.
				holder.unitNameMonday.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Start UnitActivity for the button clicked
						Intent i = new Intent(activity, UnitActivity.class);
						// UnitActivity receives the unit under the "unit" key, so the key must
						// stay the same on both sides.
						i.putExtra(IntentContants.INTENT_UNIT, departments.get(
								position).getUnits().get("monday"));
						// overridePendingTransition must come right after startActivity to apply
						// to this transition.
						activity.startActivity(i);
						// Opening unit activity
						activity.overridePendingTransition(
								R.anim.pull_in_right, R.anim.push_out_left);
					}
				});
			}
			if (departments.get(position).getUnits().get("tuesday") != null) {
				holder.unitNameTuesday.setText(departments.get(position)
						.getUnits().get("tuesday").getName());
				holder.unitNameTuesday.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opening unit activity
						Intent i = new Intent(activity, UnitActivity.class);
						i.putExtra(IntentContants.INTENT_UNIT, departments.get(
								position).getUnits().get("tuesday"));
						activity.startActivity(i);
						// Opening unit activity
						activity.overridePendingTransition(
								R.anim.pull_in_right, R.anim.push_out_left);
					}
				});
			}
			if (departments.get(position).getUnits().get("wednesday") != null) {
				holder.unitNameWednesday.setText(departments.get(position)
						.getUnits().get("wednesday").getName());
				holder.unitNameWednesday
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Opening unit activity
								Intent i = new Intent(activity,
										UnitActivity.class);
								i.putExtra(IntentContants.INTENT_UNIT,
										departments.get(position).getUnits()
												.get("wednesday"));
								activity.startActivity(i);
								// Opening unit activity
								activity.overridePendingTransition(
										R.anim.pull_in_right,
										R.anim.push_out_left);
							}
						});
			}
			if (departments.get(position).getUnits().get("thursday") != null) {
				holder.unitNameThursday.setText(departments.get(position)
						.getUnits().get("thursday").getName());
				holder.unitNameThursday
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Opening unit activity
								Intent i = new Intent(activity,
										UnitActivity.class);
								i.putExtra(IntentContants.INTENT_UNIT,
										departments.get(position).getUnits()
												.get("thursday"));
								activity.startActivity(i);
								// Opening unit activity
								activity.overridePendingTransition(
										R.anim.pull_in_right,
										R.anim.push_out_left);
							}
						});
			}
			if (departments.get(position).getUnits().get("friday") != null) {
				holder.unitNameFriday.setText(departments.get(position)
						.getUnits().get("friday").getName());
				holder.unitNameFriday
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Opening unit activity
								Intent i = new Intent(activity,
										UnitActivity.class);
								i.putExtra(IntentContants.INTENT_UNIT,
										departments.get(position).getUnits()
												.get("friday"));
								activity.startActivity(i);
								// Opening unit activity
								activity.overridePendingTransition(
										R.anim.pull_in_right,
										R.anim.push_out_left);
							}
						});
			}
			if (departments.get(position).getUnits().get("saturday") != null) {
				holder.unitNameSaturday.setText(departments.get(position)
						.getUnits().get("saturday").getName());
				holder.unitNameSaturday
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Opening unit activity
								Intent i = new Intent(activity,
										UnitActivity.class);
								i.putExtra(IntentContants.INTENT_UNIT,
										departments.get(position).getUnits()
												.get("saturday"));
								activity.startActivity(i);
								// Opening unit activity
								activity.overridePendingTransition(
										R.anim.pull_in_right,
										R.anim.push_out_left);
							}
						});
			}
		}
	}

	/**
	 * The department list must not be null here, unlike the null checks in the list adapters.
	 */
	@Override
	public int getItemCount() {
		return departments.size();
	}

	/**
	 * ViewHolder for the items in the RecyclerView that displays daywise
	 * department schedule for the hospital.
	 * 
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Private, but still read directly by the enclosing adapter, since a nested class shares
		 * its access.
		 */
		private TextView departmentNameTextView;
		private Button unitNameMonday, unitNameTuesday, unitNameWednesday,
				unitNameThursday, unitNameFriday, unitNameSaturday;

		/**
		 * Constructor
		 * 
		 * @param v
		 *            View object
		 * @param departmentNameTextView
		 *            TextView for department name
		 * @param unitNameMonday
		 *            Button for Monday
		 * @param unitNameTuesday
		 *            Button for Tuesday
		 * @param unitNameWednesday
		 *            Button for Wednesday
		 * @param unitNameThursday
		 *            Button for Thursday
		 * @param unitNameFriday
		 *            Button for Friday
		 * @param unitNameSaturday
		 *            Button for Saturday
		 */
		public ViewHolder(View v, TextView departmentNameTextView,
				Button unitNameMonday, Button unitNameTuesday,
				Button unitNameWednesday, Button unitNameThursday,
				Button unitNameFriday, Button unitNameSaturday) {
			// The root view is what the RecyclerView recycles; the child views are held only to
			// skip lookups.
			super(v);
			this.departmentNameTextView = departmentNameTextView;
			this.unitNameMonday = unitNameMonday;
			this.unitNameTuesday = unitNameTuesday;
			this.unitNameWednesday = unitNameWednesday;
			this.unitNameThursday = unitNameThursday;
			this.unitNameFriday = unitNameFriday;
			this.unitNameSaturday = unitNameSaturday;
		}

	}

}
