/*
 * Hands application startup to Tinker with all patch types enabled and TinkerLoader as the loader,
 * naming IDRApplication by string as the real application.
 */
package cn.mivevex.customer.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class IDRTinkerApplication extends TinkerApplication {

	public IDRTinkerApplication() {
		super(ShareConstants.TINKER_ENABLE_ALL, "cn.mivevex.customer.app.IDRApplication",
				"com.tencent.tinker.loader.TinkerLoader", false);
	}

}
