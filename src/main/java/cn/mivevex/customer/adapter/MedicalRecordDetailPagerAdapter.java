/*
 * Pages through case detail records, one MedicalRecordDetailFragment per record, and each fragment
 * receives its record in a Bundle under "key_case_mirror_detail". The adapter works on the
 * caller's own list: setItems stores the reference, and addItems appends to that list and then
 * refreshes.
 */
package cn.mivevex.customer.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.mivevex.customer.fragment.MedicalRecordDetailFragment;
import cn.mivevex.customer.mode.MyCaseMirrorList;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordDetailPagerAdapter extends FragmentPagerAdapter {
    List<MyCaseMirrorList.MyCaseMirrorDetailInfo> mMyCaseMirrorList=new ArrayList<>();

    public MedicalRecordDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setItems(List<MyCaseMirrorList.MyCaseMirrorDetailInfo> list){
        // A null list is ignored, so getCount and addItems keep working on the previous list.
        if(list!=null) {
            mMyCaseMirrorList = list;
        }
    }

    public List<MyCaseMirrorList.MyCaseMirrorDetailInfo> getItems(){
        return  mMyCaseMirrorList;
    }

    public void addItems(List<MyCaseMirrorList.MyCaseMirrorDetailInfo> item){
        mMyCaseMirrorList.addAll(item);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args=new Bundle();
        args.putSerializable("key_case_mirror_detail",mMyCaseMirrorList.get(position));
        return MedicalRecordDetailFragment.newInstance(args);
    }

    @Override
    public int getCount() {
        return mMyCaseMirrorList==null?0:mMyCaseMirrorList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container,position);
    }

    /**
     * POSITION_NONE marks every page as changed, so the pager rebuilds its pages on each
     * notifyDataSetChanged instead of keeping the old ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
