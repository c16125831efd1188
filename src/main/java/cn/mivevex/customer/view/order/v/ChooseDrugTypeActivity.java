/*
 * Shows a list of drug types passed in by the launching intent, marks the preselected one, and
 * hands the tapped entry back to the caller. initData reads both extras, builds the adapter and
 * wires an item click. The click highlights the row, then after 100 ms sets result code 13201 with
 * the chosen object and finishes. It also requests a copywriter text under the express_text key
 * and shows its first non-empty value above the list. The back icon finishes without setting a
 * result.
 */
package cn.mivevex.customer.view.order.v;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DrugTypeAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.mode.DrugTypeList;
import cn.mivevex.customer.mode.GetCopywriterTextInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class ChooseDrugTypeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_back_icon) TextView backIconView;
    @ViewInject(R.id.title) TextView titleView;
    @ViewInject(R.id.tv_express_des) TextView expressDesView;
    @ViewInject(R.id.lv) RefreshListView listView;

    private List<DrugTypeList.DrugType> drugTypes;
    private DrugTypeAdapter drugTypeAdapter;

    /**
     * Comes from the key_drug_type_select extra and is handed to the adapter so it can mark the
     * preselected entry; it is null when the caller sends none.
     */
    private String selectedDrugType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_drug_type;
    }

    @Override
    protected void initView() {
        backIconView.setText("");
        backIconView.setOnClickListener(this);

        titleView.setText("");
    }

    @Override
    protected void initData() {
        // Without the list extra no adapter or click listener is set, so the list stays empty; the
        // express text below is still requested.
        DrugTypeList drugTypeList = (DrugTypeList) getIntent().getSerializableExtra("key_drug_type_list");
        selectedDrugType = getIntent().getStringExtra("key_drug_type_select");
        if (drugTypeList != null) {
            drugTypes = drugTypeList.drugTypeList;
            drugTypeAdapter = new DrugTypeAdapter(this, drugTypes);
            drugTypeAdapter.setSelectedType(selectedDrugType);
            listView.setAdapter(drugTypeAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    // The guard makes only the first tap count, so later taps during the 100 ms
                    // delay cannot set a second result or call finish again.
                    if (!itemClicked) {
                        // The same position - 1 goes to setSelectedPosition and getItem, so the
                        // highlighted row and the returned object match; tapping row 3 selects and
                        // returns adapter item 2.
                        drugTypeAdapter.setSelectedPosition(position - 1);
                        itemClicked = true;
                        // The result is set only when the delayed runnable runs, after the
                        // highlight has been updated.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("key_drug_object_select", (Serializable)drugTypeAdapter.getItem(position - 1));
                                setResult(13201, intent);
                                finish();
                            }
                        }, 100);
                    }
                }
            });
        }
        loadExpressText();
    }

    /**
     * Set on the first item tap and never cleared in this class, so every later tap is ignored.
     */
    private boolean itemClicked = false;

    private void loadExpressText() {
        ApiClient.getInstance().requestCopywriter(this, "single", "express_text", GetCopywriterTextInfo.class, false, new DataCallback(){

            @Override
            public void onSuccess(Object info) {
                if(info != null){
                    GetCopywriterTextInfo.Data data = ((GetCopywriterTextInfo) info).data;
                    if(data != null){
                        List<GetCopywriterTextInfo.TextInfo> texts = data.list;
                        // Each level of the response is null-checked, and so is the view; if any
                        // level is missing or the first value is empty, the description keeps the
                        // text it already had. Only the first entry of the list is used.
                        if(texts != null && texts.size() > 0 && expressDesView != null){
                            if(!TextUtils.isEmpty(texts.get(0).value)){
                                expressDesView.setText(texts.get(0).value);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }
}
