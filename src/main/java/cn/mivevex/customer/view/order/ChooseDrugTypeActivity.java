/*
 * Lets the user pick a drug dosage form and returns the pick to the caller. initData reads a
 * DrugTypeList from "key_drug_type_list" and the current choice from "key_drug_type_select", and
 * it marks that choice in the adapter. A tap highlights the row, then 100 ms later the activity
 * finishes with result code 13201 and the chosen item under "key_drug_object_select". The back
 * icon closes the screen without setting a result.
 */
package cn.mivevex.customer.view.order;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.ChooseDrugTypeAdapter;
import cn.mivevex.customer.mode.DrugTypeList;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class ChooseDrugTypeActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.tv_back_icon)
    TextView tvBackIcon;

    @ViewInject(R.id.title)
    TextView tvTitle;

    @ViewInject(R.id.tv_back)
    TextView tvBack;

    @ViewInject(R.id.lv)
    RefreshListView mLv;

    private List<DrugTypeList.DrugType> mDrugTypeListData;
    private ChooseDrugTypeAdapter mChooseDrugTypeAdapter;
    private String mSelectDrugType;
    /**
     * Once set to true, this flag makes every later tap a no-op for the life of the activity. A
     * second tap during the 100 ms delay therefore cannot post a second result.
     */
    private boolean isChangeDrug = false;

    @Override
    protected int initLayout() {
        return R.layout.activity_choose_drug_type;
    }

    @Override
    protected void initView() {
        tvBackIcon.setText("提交订单");
        tvBackIcon.setOnClickListener(this);
        tvTitle.setText("修改剂型");

    }

    @Override
    protected void initData() {

        DrugTypeList objectDrugTypeList = (DrugTypeList) getIntent().getSerializableExtra("key_drug_type_list");

        mSelectDrugType = getIntent().getStringExtra("key_drug_type_select");

        // Without the list extra, no adapter or click listener is set, so taps do nothing and the
        // list stays empty.
        if (objectDrugTypeList != null) {
            mDrugTypeListData = objectDrugTypeList.drugTypeList;

            mChooseDrugTypeAdapter = new ChooseDrugTypeAdapter(this, mDrugTypeListData);
            mChooseDrugTypeAdapter.setSelectDrugType(mSelectDrugType);
            mLv.setAdapter(mChooseDrugTypeAdapter);

            mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (!isChangeDrug) {
                        // The list position is shifted down by one before it reaches the adapter,
                        // so list position 1 maps to adapter item 0. The delayed result applies
                        // the same offset.
                        mChooseDrugTypeAdapter.changePosition(position - 1);
                        isChangeDrug = true;

                        // The delay keeps the changed highlight on screen briefly before finish()
                        // closes the activity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                // The adapter item is cast to Serializable so it can go into the
                                // Intent. The cast fails at runtime if the item is not
                                // Serializable.
                                intent.putExtra("key_drug_object_select", (Serializable) mChooseDrugTypeAdapter.getItem(position - 1));
                                // The caller must compare against this exact result code to read
                                // the extra.
                                setResult(13201, intent);
                                finish();
                            }
                        }, 100);

                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // finish() without setResult gives the caller Android's default cancelled result.
            case R.id.tv_back_icon:
                finish();

                break;
        }
    }

}
