/*
 * Applies the courier company chosen in the dialog: it shows the name on the refund detail screen,
 * stores the matching row id as the activity's expressId, and closes the dialog.
 */
package com.zendeza.derivative.activity;

import android.content.DialogInterface;

import com.zendeza.derivative.info.ExpressBean;

class ExpressChoiceListener implements DialogInterface.OnClickListener {
	final ExpressCallback outer;
	private final ExpressBean bean;
	private final String[] names;
	
	ExpressChoiceListener(ExpressCallback outer, String[] names, ExpressBean bean) {
		this.outer = outer;
		this.names = names;
		this.bean = bean;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.activity.wlNameText.setText("" + names[which]);
		// Rows are matched by name, not by index, and the loop has no break, so the last row whose
		// name equals the choice sets expressId.
		for (int j = 0; j < bean.list.rows.size(); j++) {
			if (bean.list.rows.get(j).e_name.equals(names[which])) {
				outer.activity.expressId = bean.list.rows.get(j).id;
			}
		}
		dialog.dismiss();
	}
	
}
