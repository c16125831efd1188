// Stand-in for Umeng share's WBShareCallBackActivity (com.umeng.socialize.media): the screen that receives Weibo's share answer; a plain Activity, as no Weibo app answers here
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
