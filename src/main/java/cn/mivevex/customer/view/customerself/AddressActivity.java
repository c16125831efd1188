/*
 * Lists the user's mailing addresses with an add footer, an edit mode and, when opened with
 * cancheck, a single selection that is returned to the caller. The list comes from the addressList
 * extra or, when that is missing or empty, from ApiClient.getAddressList; a RESULT_OK return from
 * EditAddressActivity reloads it the same way. editMode is the shared switch: toggleEditMode flips
 * it, updateButtons redraws the title bar from it, the adapter changes the rows, and a row tap
 * either opens the editor or selects. finish() looks up the selected id in the adapter and returns
 * that address.
 */
package cn.mivevex.customer.view.customerself;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class AddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.tv_back_icon) private TextView backText;
    @ViewInject(R.id.title) private TextView titleText;
    @ViewInject(R.id.tv_right_text_title) private TextView rightText;
    @ViewInject(R.id.list_view) private ListView listView;
    @ViewInject(R.id.empty_view) private View emptyView;

    public static void start(Context context){
        Intent it = new Intent(context, AddressActivity.class);
        context.startActivity(it);
    }

    /**
     * Builds the launch intent for a selection screen; the caller must start it for a result to
     * receive the chosen address.
     */
    public static Intent createIntent(Context context, boolean mCheckable){
        Intent it = new Intent(context, AddressActivity.class);
        it.putExtra("cancheck",mCheckable);
        return it;
    }

    private AddressAdapter adapter;
    private View footerView;
    private boolean   selectable;
    private boolean   editMode;
    /**
     * Compared with getAddressId() in finish and set from it in onItemClick, so it holds an
     * address id; -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {
        titleText.setText("寄送地址");
        selectable = getIntent().getBooleanExtra("cancheck",false);
        selectedPosition = getIntent().getIntExtra("addressposition",-1);
        ArrayList<AddressInfo.Address> addresses = (ArrayList<AddressInfo.Address>) getIntent().getSerializableExtra("addressList");
        // The footer is added before setAdapter, and createFooterView also stores footerView,
        // which toggleEditMode later hides.
        listView.addFooterView(createFooterView());
        adapter = new AddressAdapter(this,
                addresses == null ? new ArrayList<AddressInfo.Address>() : addresses,
                selectable);
        listView.setAdapter(adapter);
        if(addresses==null||addresses.isEmpty()){  //如果传递过来的地址列表为空，要重新加载。
            loadAddresses();
        }else{
            if(selectedPosition != -1) adapter.setSelected(selectedPosition);
            updateButtons();
            // The empty view is attached only once data exists, here or in the load callback, so
            // the placeholder is not shown while a load is running.
            listView.setEmptyView(emptyView);
        }
        listView.setOnItemClickListener(this);
    }

    private void updateButtons(){
        if(editMode){
            backText.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText("取消");
            rightText.setTextColor(getResources().getColor(R.color.follow_up_important_btn));
        }else{
            backText.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText("编辑");
            rightText.setTextColor(getResources().getColor(R.color.text_title_right));
        }
        // An empty list hides the right button in either mode, so edit mode cannot be entered with
        // nothing to edit, and the back icon is forced visible.
        if(adapter.getCount() == 0){
            rightText.setVisibility(View.GONE);
            backText.setVisibility(View.VISIBLE);
        }else{
            rightText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(editMode){
            openEditAddress(adapter.getItem(position));
        }else if(selectable){
            // Stores the row's address id rather than its position, so loadAddresses can re-apply
            // the selection to a refreshed list.
            selectedPosition = adapter.getItem(position).getAddressId();
            adapter.setSelected(selectedPosition);
        }
    }


    @OnClick({R.id.tv_back_icon, R.id.tv_right_text_title, R.id.add_address})
    public void onClick(View v){
       switch (v.getId()){
           case R.id.tv_back_icon:
               finish();
               break;
           case R.id.tv_right_text_title:
               toggleEditMode();
               break;
           case R.id.add_address:
               openAddAddress();
               break;
       }
    }

    private void toggleEditMode(){
        editMode = !editMode;
        updateButtons();
        if(adapter != null){
            adapter.setEditMode(editMode);
        }
        footerView.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void finish() {
        // Sets RESULT_OK only if a row still has the selected id; otherwise, and always on a
        // non-selectable screen, the default result stays.
        if(selectable) {
            Intent intent = new Intent();
           for(int i = 0;i < adapter.getCount();i ++){
               if(adapter.getItem(i).getAddressId() == selectedPosition){
                   intent.putExtra("address", (AddressInfo.Address) adapter.getItem(i));
                   setResult(RESULT_OK, intent);
               }
           }
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean is;
        // Back in edit mode leaves edit mode through the right button's click and skips the
        // default key handling instead of closing.
        if(keyCode == KeyEvent.KEYCODE_BACK && editMode){
            rightText.performClick();
            is = false;
        }else{
            is= super.onKeyDown(keyCode, event);
        }
        return is;
    }

    private void loadAddresses(){
        ApiClient.getInstance().getAddressList(this, AddressInfo.class, true, new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                // The empty view is attached on the first successful load, so it is not shown
                // while the request is still running.
                if(listView.getEmptyView() == null){
                    listView.setEmptyView(emptyView);
                }
                ArrayList<AddressInfo.Address> aa = ((AddressInfo)result).getData().getAddressList();
                // A missing list is treated as empty, so the adapter never receives null.
                aa = aa == null ? new ArrayList<AddressInfo.Address>() : aa;
                adapter.refresh(aa);
                updateButtons();
                // The selection is re-applied after refresh because the adapter now holds a new
                // list.
                if(selectedPosition != -1) adapter.setSelected(selectedPosition);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }
    private void openEditAddress(AddressInfo.Address address){
        Intent it = new Intent(this, EditAddressActivity.class);
        it.putExtra("addressid", address.getAddressId());
        it.putExtra("address", address);
        // The request codes 1128 for editing and 1127 for adding are not checked in
        // onActivityResult; any RESULT_OK reloads the list.
        startActivityForResult(it, 1128);
    }

    private void openAddAddress(){
        Intent intent = new Intent(this,EditAddressActivity.class);
        startActivityForResult(intent, 1127);
    }

    private View createFooterView(){
        footerView = getLayoutInflater().inflate(R.layout.footer_add_address_layout, null);
        footerView.findViewById(R.id.footer_add_address).
                setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        openAddAddress();
                    }
                });
        return footerView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK){
            loadAddresses();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
