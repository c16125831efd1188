/*
 * Builds a category picker header. a(ViewGroup) inflates the layout and binds its two containers.
 * bindCategories then fills the category container with a title and a flow of labels for the first
 * entry of each of two lists. Every label goes into categoryViews and gets a
 * CaseCategoryClickListener, which keeps one label selected and forwards clicks to the listener
 * from setOnCategoryClickListener. bindCategories needs a(ViewGroup) to have run, and the listener
 * should be set first because bindCategories ends by clicking the first label.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.home.m.CategoryListInfo;

import com.pelnevel.core.utils.ScreenUtils;
import com.pelnevel.core.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class CaseCategoryHeaderView implements com.jude.easyrecyclerview.a.e.a_2 {

    @Bind(R.id.category_ll)
    LinearLayout mCategoryLl;
    @Bind(R.id.hint_show_doctor_layout)
    LinearLayout mHintShowDoctorLayout;

    /**
     * CaseCategoryClickListener reads this field directly; it receives both user clicks and the
     * programmatic first click.
     */
    View.OnClickListener onCategoryClickListener;
    List<TextView> categoryViews = new ArrayList<>();
    private Context context;

    public CaseCategoryHeaderView(Context context) {
        this.context = context;
    }

    @Override
    public View a(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_case_category, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void a(View headerView) {

    }

    /**
     * mHintShowDoctorLayout is bound in a(ViewGroup), so calling this earlier throws
     * NullPointerException.
     */
    public void setHintVisible(boolean isVisible) {
        mHintShowDoctorLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

    }

    public void bindCategories(CategoryListInfo categoryList) {
        // Views and labels added by an earlier call are cleared before rebuilding.
        categoryViews.clear();
        mCategoryLl.removeAllViews();
        // categoryList.data must be non-null. Only the first element of categoryList is shown, and
        // only when it has children.
        if (categoryList.data.categoryList != null && !categoryList.data.categoryList.isEmpty()) {

            CategoryListInfo.CategoryList section1Category = categoryList.data.categoryList.get(0);
            if (section1Category.childCategory != null && !section1Category.childCategory.isEmpty()) {
                addCategoryTitle(mCategoryLl, section1Category.name);

                // A "全部" item with the parent's id is inserted at index 0 of the caller's own
                // list. It becomes the first label, so it is the one clicked at the end.
                CategoryListInfo.CategoryList clNull = new CategoryListInfo().new CategoryList();
                clNull.name = "全部";
                clNull.id = section1Category.id;
                section1Category.childCategory.add(0, clNull);
                addChildCategories(mCategoryLl, section1Category.childCategory);
            }
        }
        // The first commonCategory entry forms a second section with no extra item. For example,
        // sections with 3 and 4 children give 3 + 1 + 4 = 8 labels.
        if (categoryList.data.commonCategory != null && !categoryList.data.commonCategory.isEmpty()) {

            CategoryListInfo.CategoryList section2Category = categoryList.data.commonCategory.get(0);
            if (section2Category.childCategory != null && !section2Category.childCategory.isEmpty()) {
                addCategoryTitle(mCategoryLl, section2Category.name);
                addChildCategories(mCategoryLl, section2Category.childCategory);
            }
        }
        // Clicking the first label selects it and passes it to onCategoryClickListener, which
        // therefore must be set; with no labels, no click happens.
        if (categoryViews != null && !categoryViews.isEmpty()) {
            categoryViews.get(0).performClick();
        }
    }

    private void bindClickListener(TextView categoryText) {
        categoryText.setOnClickListener(CaseCategoryClickListener.ofView(this));

    }

    private void addChildCategories(LinearLayout sectionCategoryContainer, List<CategoryListInfo.CategoryList> childCategory) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FlowLayout categoryListLayout = new FlowLayout(context);
        sectionCategoryContainer.addView(categoryListLayout, layoutParams);

        // One params object is shared by all labels of this flow, giving 10dp right and 8dp bottom
        // spacing.
        ViewGroup.MarginLayoutParams itemLay = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLay.setMargins(0, 0, ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 8));

        for (CategoryListInfo.CategoryList items : childCategory) {
            TextView categoryLabel = new TextView(context);
            categoryLabel.setText(items.name == null ? "" : items.name);
            categoryLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            categoryLabel.setPadding(ScreenUtils.dp2px(context, 12), ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 12), ScreenUtils.dp2px(context, 5));
            categoryLabel.setTextColor(context.getResources().getColorStateList(R.color.select_txt_white_black_seleted));
            categoryLabel.setBackgroundResource(R.drawable.selector_label_category);
            // The id tag is what the forwarded click carries; for the inserted item it equals the
            // parent category's id.
            categoryLabel.setTag(items.id);
            bindClickListener(categoryLabel);
            categoryListLayout.addView(categoryLabel, itemLay);
            categoryViews.add(categoryLabel);
        }
    }

    /**
     * Adds a 17sp section heading before the flow that follows it; a null name shows as empty
     * text.
     */
    private void addCategoryTitle(LinearLayout sectionCategoryContainer, String name) {
        LinearLayout.LayoutParams sectLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sectLayoutParams.setMargins(0, ScreenUtils.dp2px(context, 9), 0, ScreenUtils.dp2px(context, 12));
        TextView categorySect = new TextView(context);
        categorySect.setTextColor(context.getResources().getColor(R.color.txt_black_t2));
        categorySect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        categorySect.setText(name == null ? "" : name);
        sectionCategoryContainer.addView(categorySect, sectLayoutParams);
    }

    public void setOnCategoryClickListener(View.OnClickListener onClickListener) {
        this.onCategoryClickListener = onClickListener;
    }

}
