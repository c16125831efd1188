/*
 * Collects prescription photos and a drug list before buying. The photo grid works like the
 * symptom screen: the cell one past the last image opens the picker, any other cell opens the
 * delete screen, and onActivityResult applies the results to imgs. The drug list comes back from
 * UpdateCaseActivity under UPDATE_DRUG and is shown through historyCaseDetailAdapter. The drug
 * list and selectored are sent back to that screen on the next edit. Buying needs at least one
 * photo and one drug, then opens BuyPicDrugActivity with request 678, and a 678 result finishes
 * this screen. Back, by button or key, asks for confirmation once drugs exist.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.HistoryCaseDetailAdapter;
import cn.mivevex.customer.adapter.SymptomsGridViewAdapter;
import cn.mivevex.customer.dialog.DRDialog;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.utils.DialogUtil;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.view.widget.InnerGridView;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.shopping.v.PictureBuyDrugExample;
import cn.mivevex.core.widget.InnerListView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class TakePicBugDrugActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.activity_takepic_buydrug_gv)
	private InnerGridView picGv;
    @ViewInject(R.id.activity_back)
    private ImageView back;
    @ViewInject(R.id.activity_takepic_buydrug_buybtn)
    private Button buyDrugBtn;
	@ViewInject(R.id.activity_takepic_buydrug_buybtn)
	private Button buyBtn;

	private SymptomsGridViewAdapter adapter;
	private ArrayList<String> imgs;
	private Intent toPhoto;
	@ViewInject(R.id.example_drug_photo)
	private RelativeLayout exampleDrugPic;// 示例处方照片
	@ViewInject(R.id.case_detail_lv)
	private InnerListView caseDetailListView;
	private HistoryCaseDetailAdapter historyCaseDetailAdapter;
	@ViewInject(R.id.write_drug_list)
	private TextView writeDrug;// 手动填写药品清单按钮
	private final int UPDATE_DRUG = 0x4d2;// 手动填写药品清单请求码
	// 传递返回的药品list
	private ArrayList<Drugs> drugs;
	/**
	 * Not read here. It is passed back to UpdateCaseActivity unchanged, along with drugs.
	 */
	private ArrayList<Integer> selectored;

	@Override
	protected int initLayout() {
		return R.layout.activity_takepic_buydrug;
	}

	@Override
	protected void initView() {
		imgs = new ArrayList<String>();
		adapter = new SymptomsGridViewAdapter(this, imgs, 4);
		picGv.setAdapter(adapter);
		picGv.setOnItemClickListener(new onGvItemClickListener());
		back.setOnClickListener(this);
		buyBtn.setOnClickListener(this);
		buyDrugBtn.setOnClickListener(this);
		exampleDrugPic.setOnClickListener(this);
		writeDrug.setOnClickListener(this);
		// The list adapter starts with null data, and overData fills it when a drug list comes
		// back.
		historyCaseDetailAdapter = new HistoryCaseDetailAdapter(this,null);
		caseDetailListView.setAdapter(historyCaseDetailAdapter);
	}

	private class onGvItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int num = 1101;
			// With 2 photos, positions 0 and 1 open DeletePhotoActivity with request 1104, and
			// position 2 opens the picker with request 1101.
			if (position != imgs.size()) {
				toPhoto = new Intent(TakePicBugDrugActivity.this,
						DeletePhotoActivity.class);
				toPhoto.putExtra("path", imgs.get(position));
				num = 1104;
			} else {
				toPhoto = new Intent(TakePicBugDrugActivity.this,
						PhotoActivity.class);
				// PhotoActivity (the copy built) hands the picked picture back under flag 2017.
				toPhoto.putExtra("flag", 2017);
			}
			// The position goes to both screens, so a deletion can come back with the index to
			// remove.
			toPhoto.putExtra("position", position);
			startActivityForResult(toPhoto, num);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// A picture picked in PhotoActivity (1101) comes back with RESULT_OK as "imgUrl".
		if (arg0 == 1101 && arg1 == RESULT_OK) {
			imgs.add(arg2.getStringExtra("imgUrl"));
			adapter.notifyDataSetChanged();
		}
		if (arg1 == 1102) {
			switch (arg0) {
			case 1101:
				String url = arg2.getStringExtra("path");
				imgs.add(url);
				break;
			case 1104:
				imgs.remove(arg2.getIntExtra("position", -1));
				break;
			}
			adapter.notifyDataSetChanged();
		}
		// This branch checks only the request code and a non-null Intent, so any returned Intent
		// replaces both lists, whatever the result code.
		if (arg0 == UPDATE_DRUG && arg2 != null) {
			drugs = (ArrayList<Drugs>) arg2.getExtras().getSerializable("drugs");
			selectored = (ArrayList<Integer>) arg2.getExtras().getSerializable("selectored");
			historyCaseDetailAdapter.overData(drugs);
		}
		// BuyPicDrugActivity returning 678 for request 678 closes this screen too.
		if(arg0 == 678 && arg1 == 678){
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back:
			// Photos alone do not trigger the confirmation. Only a non-empty drug list does.
			if (drugs != null && drugs.size() > 0) {
				showDialogCancel("取消", "放弃");
			} else {
				finish();
			}
			break;
		case R.id.activity_takepic_buydrug_buybtn:
			// The photo check returns first, so at most one of the two warnings is shown per tap.
			if (imgs == null || imgs.size() == 0) {
				ToastUtils.show(TakePicBugDrugActivity.this, "处方照片不能为空!");
				return;
			}
			if (drugs == null || drugs.size() == 0) {
				ToastUtils.show(TakePicBugDrugActivity.this, "药品清单不能为空!");
			} else {
				Intent data = new Intent(this, BuyPicDrugActivity.class);
				data.putExtra("drugs", drugs);
				data.putExtra("imgs", imgs);
				startActivityForResult(data, 678);
			}
			break;
		case R.id.example_drug_photo:
			startActivity(new Intent(this, PictureBuyDrugExample.class));
			break;
		case R.id.write_drug_list:
			Intent intent = new Intent(this, UpdateCaseActivity.class);
			Bundle bundle = new Bundle();
			// drugs and selectored may still be null on the first visit.
			bundle.putSerializable("drugs", drugs);
			bundle.putSerializable("selectored", selectored);
			intent.putExtras(bundle);
			startActivityForResult(intent, UPDATE_DRUG);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A showing progress dialog is dismissed first. Returning true consumes the back key
            // in all three branches, so the default back handling never runs for it.
            if (DialogUtil.isDialogShowing()) {
                DialogUtil.dismissProgessDirectly();
            } else if (drugs != null && drugs.size() > 0) {
            	TakePicBugDrugActivity.this.showDialogCancel("取消", "放弃");
            } else {
            	TakePicBugDrugActivity.this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Asks whether to abandon the purchase. Only submit acts, by finishing the activity. The
	 * button labels come from the caller.
	 */
	private void showDialogCancel(String left, String right) {
		DRDialog drUpdateVersionDialog = new DRDialog(TakePicBugDrugActivity.this,"提示", "是否放弃购买药品", new DRDialog.DRDialogOnclickListener() {
					@Override
					public void cancel() {
					}
					@Override
					public void submit() {
						TakePicBugDrugActivity.this.finish();
					}
				});
		drUpdateVersionDialog.setLeftButtonText(left);
		drUpdateVersionDialog.setRightButtonText(right);
		drUpdateVersionDialog.show();
	}
}
