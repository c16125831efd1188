/*
 * Row layout made of an icon, a name label and a divider line, inflated into itself and filled
 * from XML attributes. When an attribute is absent, the icon falls back to a default image and the
 * divider falls back to the line colour resource.
 */
package cn.mivevex.customer.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;

/**
 * 带图标、名称和分割线的条目 Layout
 */
public class MeItemRelativeLayout extends RelativeLayout {

    private ImageView leftIcon;

    private TextView nameText;

    private View divider;

    public MeItemRelativeLayout(Context context) {
        this(context,null);
    }

    public MeItemRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MeItemRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the row's children directly, so the lookups
        // below find them inside this layout.
        View view = View.inflate(context,R.layout.me_item_relativelayout,this);
        leftIcon = (ImageView) view.findViewById(R.id.left_iv);
        nameText = (TextView)view.findViewById(R.id.name_tv);
        divider =(View)view.findViewById(R.id.line);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MeItemRelativeLayout);
        leftIcon.setImageResource(typedArray.getResourceId(R.styleable.MeItemRelativeLayout_left_icon,R.mipmap.mine_ceo));
        // A missing name attribute yields null, and the label is then left empty.
        nameText.setText(typedArray.getString(R.styleable.MeItemRelativeLayout_name));
        divider.setBackgroundColor(typedArray.getColor(R.styleable.MeItemRelativeLayout_dividerColor,context.getResources().getColor(R.color.line)));
        typedArray.recycle();
    }

}
