/*
 * Shows the drug types from the "drug_type_list" extra and returns the tapped row's index as
 * "drug_type_position" with RESULT_OK. The back icon returns RESULT_CANCELED. An incoming
 * "drug_type_position" marks the current choice in the adapter.
 */
package cn.mivevex.customer.view.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChooseDrugTypeLvAdapter;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class ChooseDrugTypeActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.left_img)
	private ImageView back;

	@ViewInject(R.id.title)
	private TextView titleTv;

	@ViewInject(R.id.lv)
	private ListView lv;

	private static final String TITLE = "选择药状";
	private ArrayList<DictionaryInfo.DictionaryList> drugTypeList;

	private int checkPosition;

	@Override
	protected int initLayout() {
		return R.layout.activity_choose_drug_state;
	}

	@Override
	protected void initView() {
		back.setOnClickListener(this);
		titleTv.setText(TITLE);
		drugTypeList = (ArrayList<DictionaryInfo.DictionaryList>) getIntent()
				.getSerializableExtra("drug_type_list");
		// Defaults to -1 when the caller sends no position, and then no row is pre-checked.
		checkPosition = getIntent().getIntExtra("drug_type_position", -1);

		final ChooseDrugTypeLvAdapter adapter = new ChooseDrugTypeLvAdapter(
				this, drugTypeList);
		lv.setAdapter(adapter);

		if (checkPosition != -1) {
			adapter.setCheck(checkPosition);
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Only the index is returned, so the caller looks it up in its own copy of the
				// list it sent.
				intent.putExtra("drug_type_position", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			setResult(RESULT_CANCELED);
			finish();
			break;

		default:
			break;
		}

	}
}
