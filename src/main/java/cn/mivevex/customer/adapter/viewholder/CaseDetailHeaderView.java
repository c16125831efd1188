/*
 * Builds the header of a case detail list: a pager of the case's images with a position indicator,
 * and a row with the doctor's and the assistant's avatars and names. Data and view can arrive in
 * either order: setCaseInfo stores the case, the doctor and the image addresses split from
 * allImages, and showCaseInfo draws them only once the views exist, which onCreateView checks
 * again. The image list is shared by the pager adapter, the indicator and the click callback.
 * Clicks leave through two listeners, one for images and one for the doctor row.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.message.m.CaseInfo;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;

import com.pelnevel.core.image.GlideImageLoader;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例详情头部：案例图片、医生和医助
 */
public class CaseDetailHeaderView implements RecyclerArrayAdapter.ItemView {

    /**
     * Tapping a case image passes the whole image list and the tapped index.
     */
    public interface CaseDetailHeaderImageListener {
        void onImageClick(ArrayList<String> images, int position);
    }

    View mBannerLayout;
    ViewPager mViewPager;
    ImageView mAssistantAvatarIv;
    ImageView mDoctorAvatarIv;
    TextView mDoctorAssistantTv;
    TextView mIndicatorTv;
    RelativeLayout itemDoctorRl;

    private Context context;
    /**
     * The same list object throughout: setCaseInfo clears and refills it in place, so the pager
     * adapter, the indicator and callers of getImageUrls all see the current contents.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private CaseInfo caseInfo;
    private DoctorDetailInfo.Doctor doctor;
    /**
     * Kept so that a value set before the view exists is applied in onCreateView.
     */
    private boolean isFromChat;
    private CaseDetailHeaderImageListener imageClickListener;
    private View.OnClickListener clickListener;

    public CaseDetailHeaderView(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_case_detail, null);
        ButterKnife.bind(this, view);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is 0-based, so the second of 5 images shows "2/5".
                mIndicatorTv.setText((position + 1) + "/" + imageUrls.size());
            }
        });
        // Data that arrived before the view existed is shown now.
        showCaseInfo();
        setFromChat(isFromChat);
        return view;
    }

    /**
     * Left empty: content is drawn by showCaseInfo when data or view arrives, not on each bind.
     */
    @Override
    public void onBindView(View headerView) {

    }

    /**
     * 设置案例和医生
     */
    public void setCaseInfo(CaseInfo caseInfo, DoctorDetailInfo.Doctor doctor) {
        this.caseInfo = caseInfo;
        this.doctor = doctor;
        // Cleared first, so no images from a previous case remain.
        imageUrls.clear();
        if (caseInfo != null && caseInfo.data != null && caseInfo.data.iCase != null
                && !TextUtils.isEmpty(caseInfo.data.iCase.allImages)) {
            // Empty pieces are dropped: "a.jpg,,b.jpg" yields two images.
            for (String url : caseInfo.data.iCase.allImages.split(",")) {
                if (!TextUtils.isEmpty(url)) {
                    imageUrls.add(url);
                }
            }
        }
        showCaseInfo();
    }

    private void showCaseInfo() {
        // Returns while no view is bound or no case data is set; onCreateView and setCaseInfo both
        // run this again, so whichever arrives second draws the header.
        if (mViewPager == null || caseInfo == null || caseInfo.data == null) {
            return;
        }
        mBannerLayout.setVisibility(imageUrls.isEmpty() ? View.GONE : View.VISIBLE);
        mIndicatorTv.setText(imageUrls.isEmpty() ? "" : "1/" + imageUrls.size());
        // A new adapter each time makes the pager rebuild its pages from the refilled list, in
        // step with the indicator being reset to 1.
        mViewPager.setAdapter(new ImagePagerAdapter());

        StringBuilder names = new StringBuilder();
        if (doctor != null) {
            GlideImageLoader.loadCircleImage(context, R.mipmap.default_iv, doctor.avatar, mDoctorAvatarIv);
            names.append("医生：").append(doctor.name == null ? "" : doctor.name);
        }
        if (caseInfo.data.assistant != null) {
            GlideImageLoader.loadCircleImage(context, R.mipmap.default_iv, caseInfo.data.assistant.avatar, mAssistantAvatarIv);
            // The two-space separator is added only when the doctor part was written, so with only
            // an assistant the text starts with 医助：.
            names.append(names.length() > 0 ? "  " : "").append("医助：")
                    .append(caseInfo.data.assistant.name == null ? "" : caseInfo.data.assistant.name);
        }
        mDoctorAssistantTv.setText(names.toString());
        // The doctor row carries the doctor id for the click listener.
        itemDoctorRl.setTag(caseInfo.data.iCase == null ? 0 : caseInfo.data.iCase.doctorId);
    }

    /**
     * In a chat the doctor is already known, so the doctor row is hidden.
     */
    public void setFromChat(boolean isFromChat) {
        this.isFromChat = isFromChat;
        // The row may not exist yet; onCreateView applies the stored flag later.
        if (itemDoctorRl != null) {
            itemDoctorRl.setVisibility(isFromChat ? View.GONE : View.VISIBLE);
        }
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageClickListener(CaseDetailHeaderImageListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_doctor:
                // Forwarded only after showCaseInfo has tagged the row with a doctor id; before
                // that the tag is null and the tap is dropped.
                if (clickListener != null && v.getTag() != null) {
                    clickListener.onClick(v);
                }
                break;
        }
    }

    /**
     * 案例图片
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the shared list live instead of a copy taken when the adapter was made.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideImageLoader.loadImage(context, R.drawable.default_img, imageUrls.get(position), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null) {
                        // Hands over the whole shared list with the tapped index, so the receiver
                        // can page through all the images starting from the tapped one.
                        imageClickListener.onImageClick(imageUrls, position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page added by instantiateItem; the page view is itself the key object,
            // which matches isViewFromObject.
            container.removeView((View) object);
        }
    }
}
