/*
 * Routes permission outcomes for FeedBackActivity by request code: 111 goes to the camera
 * callbacks and 115 to the storage callbacks, for grant, denial and rationale alike. Any other
 * code is ignored.
 */
package cn.mivevex.customer.view.customerself;

import com.zhy.m.permission.PermissionProxy;

public class FeedBackActivity$$PermissionProxy implements PermissionProxy<FeedBackActivity> {
	@Override
	public void grant(FeedBackActivity target, int requestCode) {
		switch (requestCode) {
			case 111:
				target.onCameraGranted();
				break;
			case 115:
				target.onStorageGranted();
				break;
		}
	}

	@Override
	public void denied(FeedBackActivity target, int requestCode) {
		switch (requestCode) {
			case 111:
				target.onCameraDenied();
				break;
			case 115:
				target.onStorageDenied();
				break;
		}
	}

	@Override
	public void rationale(FeedBackActivity target, int requestCode) {
		switch (requestCode) {
			case 111:
				target.showCameraRationale();
				break;
			case 115:
				target.showStorageRationale();
				break;
		}
	}

	@Override
	public boolean needShowRationale(int requestCode) {
		// A rationale is reported as wanted for both known codes and for no other code.
		boolean result = false;
		switch (requestCode) {
			case 111:
			case 115:
				result = true;
				break;
		}
		return result;
	}
}
