/*
 * Binds a DoctorList entry into a doctor-list row: a circular avatar, name, title and hospital
 * with "" for null values, a marker that shows only once payNumber reaches maxPayNumber, and the
 * goodOptions text behind a label prefix.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.home.m.DoctorList;
import com.pelnevel.core.image.GlideImageLoader;
import com.jude.easyrecyclerview.a.a_2;

public class DoctorListViewHolder extends a_2<DoctorList> {
    ImageView avatarView;
    TextView nameView;
    TextView maxPayNumberView;
    TextView goodOptionsView;
    TextView titleView;
    TextView hospitalView;

    public DoctorListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_doctor_list);

        this.avatarView = (ImageView) a(R.id.avatar_iv);
        this.nameView = (TextView) a(R.id.name_tv);
        this.maxPayNumberView = (TextView) a(R.id.max_pay_number_tv);
        this.goodOptionsView = (TextView) a(R.id.good_options_tv);
        this.titleView = (TextView) a(R.id.title_tv);
        this.hospitalView = (TextView) a(R.id.hospital_tv);
    }

    @Override
    public void a(final DoctorList list) {
        GlideImageLoader.loadCircleImage(a(), R.mipmap.default_iv, list.avatar, avatarView);

        nameView.setText(list.name == null ? "" : list.name);
        // The marker is visible when payNumber >= maxPayNumber; for example 20 and 20 give
        // VISIBLE, while 19 and 20 give GONE.
        maxPayNumberView.setVisibility(list.payNumber >= list.maxPayNumber ? View.VISIBLE : View.GONE);

        titleView.setText(list.title == null ? "" : list.title);
        hospitalView.setText(list.hospital == null ? "" : list.hospital);
        // The prefix is added only when goodOptions is non-empty, so null or "" show a blank line
        // instead of a bare label.
        goodOptionsView.setText(TextUtils.isEmpty(list.goodOptions) ? "" : "主治：" + list.goodOptions);
    }
}
