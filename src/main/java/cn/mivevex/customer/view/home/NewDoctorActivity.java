/*
 * Lists newly joined doctors and opens a doctor's detail screen on a tap. initView wires the click
 * listener and initData fetches the list. Once the list arrives, it fills the list view and is
 * kept in doctors, so a row's position maps straight to its entry there.
 */
package cn.mivevex.customer.view.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.NewDoctorAdapter;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.mode.NewDoctorInfo;
import cn.mivevex.customer.view.NewDoctorDetailActivity;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 新入驻的医师：列出来，点一位进他的详情
 */
public class NewDoctorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv)
    private ListView listView;

    /**
     * Set only when the fetch succeeds; onItemClick reads it by position, so it must be the same
     * list the adapter shows.
     */
    private List<NewDoctorInfo.NewDoctor> doctors;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_doctor;
    }

    @Override
    protected void initView() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The error callback does nothing, so a failed fetch leaves the list empty and doctors
        // unset.
        CustomerManagerControl.getUserManager().getNewDoctor(this, 1, NewDoctorInfo.class, true, new ManagerDataListener() {
            @Override
            public void onSuccess(Object data) {
                doctors = ((NewDoctorInfo) data).data.doctorList;
                listView.setAdapter(new NewDoctorAdapter(NewDoctorActivity.this, doctors));
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the same list that was handed to the adapter.
        NewDoctorInfo.NewDoctor doctor = doctors.get(position);
        Intent intent = new Intent(this, NewDoctorDetailActivity.class);
        // The detail screen reads the doctor from the extras doctorId, doctorName and
        // doctorAvatar.
        intent.putExtra("doctorId", doctor.getDoctorId());
        intent.putExtra("doctorName", doctor.getName());
        intent.putExtra("doctorAvatar", doctor.getAvatar());
        startActivity(intent);
    }
}
