/*
 * Edits the amounts of a prescription's drugs: each row shows the name and unit and has an amount
 * field. editTexts keeps each row's typed text by index, parallel to the drug list, so the text
 * survives redraws; the field's watcher writes the text back there and the parsed number into the
 * drug's amount. When a drug is removed, removeEditTextData must be called for the same index so
 * that the two lists stay aligned.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.Drugs;

import java.util.ArrayList;
import java.util.List;

/**
 * 药方清单：每味药一行，输入用量（写回药的 amount）。输入框里的文字按行记着，删一行时一起删
 */
public class UpdateCaseAdapter extends AbstractAdapter<Drugs> {

	/**
	 * Index i holds the text for drug i; it starts from each drug's amount, left blank when the
	 * amount is 0 or less.
	 */
	private final List<String> editTexts = new ArrayList<String>();

	public UpdateCaseAdapter(Context context, List<Drugs> list) {
		super(context, list);
		for (Drugs drug : list) {
			editTexts.add(drug.getAmount() > 0 ? String.valueOf(drug.getAmount()) : "");
		}
	}

	@Override
	public void addData(Drugs item) {
		// The blank text is added before super adds the drug, so editTexts is already as long as
		// the drug list when the new row is drawn.
		editTexts.add("");
		super.addData(item);
	}

	/**
	 * 第 position 行被删后，去掉它记着的用量文字
	 */
	public void removeEditTextData(int position) {
		// An out-of-range index removes nothing, but the list is still redrawn.
		if (position >= 0 && position < editTexts.size()) {
			editTexts.remove(position);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 每行的输入框各有自己的监听，不复用
		View view = View.inflate(mContext, R.layout.item_update_case, null);
		final Drugs drug = mList.get(position);
		((TextView) view.findViewById(R.id.item_update_case_name)).setText(drug.getName());
		((TextView) view.findViewById(R.id.item_update_case_unit)).setText(drug.getUnit());
		EditText amountEdit = (EditText) view.findViewById(R.id.item_update_case_amount);
		amountEdit.setText(editTexts.get(position));
		amountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString().trim();
				// Skips the write when the row's index is no longer inside editTexts, for example
				// after its entry was removed.
				if (position < editTexts.size()) {
					editTexts.set(position, text);
				}
				// Blank or unparsable text sets the amount to 0; "2.5" sets 2.5.
				double amount = 0.0;
				if (!TextUtils.isEmpty(text)) {
					try {
						amount = Double.parseDouble(text);
					} catch (NumberFormatException e) {
						amount = 0.0;
					}
				}
				drug.setAmount(amount);
			}
		});
		return view;
	}
}
