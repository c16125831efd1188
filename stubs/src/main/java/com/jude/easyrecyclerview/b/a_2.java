// Stand-in for EasyRecyclerView's DividerDecoration under its shortened name (com.jude.easyrecyclerview.b.a_2)
package com.jude.easyrecyclerview.b;

import com.jude.easyrecyclerview.decoration.DividerDecoration;

public class a_2 extends DividerDecoration {
    public a_2(int color, int height, int paddingLeft, int paddingRight) {
        super(color, height, paddingLeft, paddingRight);
    }
}
