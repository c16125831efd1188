/*
 * Horizontal five-star rating control. The constructor reads the icon size, the gap and the two
 * icon resources from XML attributes, then builds one ImageView per star, each starting with the
 * normal icon. Tapping a star fills that star and every star before it with the selected icon,
 * then reports the 1-based score to the registered listener. setScore does the same fill from code
 * but does not notify the listener.
 */
package cn.mivevex.customer.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.R;

/**
 * 自定义星级评分
 */
public class CusRatingBar extends LinearLayout{

    /**
     * Fixed number of stars. The iconViews array is sized to match, so both must change together.
     */
    private final int starCount = 5;//星星的个数

    private ImageView[] iconViews = new ImageView[5];//星星的图片
    private int selectedIconRes;//被选中的时候的图片跟正常的图片
    private int normalIconRes;
    /**
     * Read as an integer from XML and passed through dip2px when each icon is laid out.
     */
    private int iconSize = 30;//图片大小，此处单位为UI的DP
    private int iconPadding =5 ;//图片之间的间隙,此处单位为UI的DP
    private OnGradeListener gradeListener;


    public CusRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes must be read before the loop below, because createIcon uses iconSize,
        // iconPadding and normalIconRes at the moment each star is built.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        iconSize= typedArray.getInteger(R.styleable.RatingBar_iconSize, iconSize);
        iconPadding= typedArray.getInteger(R.styleable.RatingBar_iconPadding, iconPadding);
        selectedIconRes = typedArray.getResourceId(R.styleable.RatingBar_selectedIcon, R.mipmap.icon_rating_selected);
        normalIconRes = typedArray.getResourceId(R.styleable.RatingBar_normalIcon, R.mipmap.icon_rating_normal);
        typedArray.recycle();
        for(int i=0;i<starCount;i++){
            iconViews[i] = createIcon(context);
            // Copied into a final local so each click listener captures its own star's position;
            // star i maps to score i+1.
            final  int index = i;
            iconViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, a tap neither fills the stars nor reports a score.
                    if (null!=gradeListener){
                        setScore((index + 1));
                        gradeListener.onGradeSelected(index+1);
                    }
                }
            });
            addView(iconViews[i]);
        }
    }

    /**
     * Only stores the value that createIcon reads, and createIcon runs only in the constructor.
     */
    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
    }

    /**
     * 设置评分回调
     */
    public void setOnGradeListener( OnGradeListener gradeListener){
        this.gradeListener = gradeListener;
    }

    public CusRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CusRatingBar(Context context) {
        this(context, null);
    }

    /**
     * 设置评分，超出1~5的分数忽略
     * @param score 分数
     */
    public  void setScore(int score){
        // Accepts scores from 1 to 5. A score of 3 gives indices 0 to 2 the selected icon and
        // indices 3 to 4 the normal one. A score of 0 or 6 leaves every star unchanged.
        if (score-1 < starCount && score-1 >= 0) {
            for(int i=0;i<=score-1;i++){
                iconViews[i].setImageResource(selectedIconRes);
            }
            for(int i=score;i<starCount;i++){
                iconViews[i].setImageResource(normalIconRes);
            }
        }
    }

    /**
     * 创建图片
     * @param context
     * @return
     */
    private ImageView createIcon(Context context) {
        ImageView imageView = new ImageView(context);
        // Width and height are equal, so each star is a square of iconSize dp. The left and right
        // margins each equal iconPadding, which gives a 10 dp gap between neighbours at the
        // default of 5.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                StringUtils.dip2px(context,iconSize),
                StringUtils.dip2px(context,iconSize));
        params.gravity = Gravity.CENTER;
        params.leftMargin = StringUtils.dip2px(context,iconPadding);
        params.rightMargin = StringUtils.dip2px(context,iconPadding);
        imageView.setImageResource(normalIconRes);
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Receives the score from 1 to 5 after the stars have already been redrawn by setScore.
     */
    public interface OnGradeListener {
        /**
         * Called when a star is clicked, with the selected score.
         */
        public void onGradeSelected(int grade);
    }

}
