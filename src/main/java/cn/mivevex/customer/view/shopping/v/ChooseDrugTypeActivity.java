/*
 * Shows a list of drug types passed in the intent, highlights the previously chosen position if
 * one was given, and returns the tapped position to the caller as RESULT_OK; the back icon returns
 * RESULT_CANCELED with no data.
 */
package cn.mivevex.customer.view.shopping.v;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DrugTypeAdapter;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 选择药物状态
 * 
 */
public class ChooseDrugTypeActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.tv_back_icon)
	private TextView backIcon;
	@ViewInject(R.id.title)
	private TextView titleView;
	@ViewInject(R.id.lv)
	private ListView listView;
	
	private ArrayList<DictionaryInfo.DictionaryList> drugTypes;
	private int selectedPosition;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_drug_state;
	}

	@Override
	protected void initContent() {
		backIcon.setOnClickListener(this);
		titleView.setText("");
		
		drugTypes = (ArrayList<DictionaryInfo.DictionaryList>)getIntent().getSerializableExtra("drug_type_list");
		// -1 means no earlier choice, so no row is highlighted.
		selectedPosition = getIntent().getIntExtra("drug_type_position", -1);
		
		DrugTypeAdapter adapter = new DrugTypeAdapter(this, drugTypes);
		listView.setAdapter(adapter);
		if (selectedPosition != -1) {
			adapter.setSelectedPosition(selectedPosition);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Only the index is returned, so the caller must look it up in the same list it
				// sent in.
				intent.putExtra("drug_type_position", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.tv_back_icon: // 返回
			setResult(RESULT_CANCELED);
			finish();
			break;
		}

	}

}
