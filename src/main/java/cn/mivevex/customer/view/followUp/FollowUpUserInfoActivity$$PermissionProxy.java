/*
 * Forwards permission outcomes to FollowUpUserInfoActivity by request code. Code 111 reaches its
 * camera handlers and code 115 its gallery-storage handlers, whether the request was granted,
 * denied or needs a rationale. Every other code is ignored.
 */
package cn.mivevex.customer.view.followUp;

import com.zhy.m.permission.PermissionProxy;

public class FollowUpUserInfoActivity$$PermissionProxy
  implements PermissionProxy<FollowUpUserInfoActivity>
{
  @Override
  public void grant(FollowUpUserInfoActivity target, int requestCode)
  {
    switch (requestCode)
    {
    case 111: 
      target.takePhoto();
      break;
    case 115: 
      target.pickImageFromGallery();
    }
  }
  
  @Override
  public void denied(FollowUpUserInfoActivity target, int requestCode)
  {
    switch (requestCode)
    {
    case 111: 
      target.onCameraDenied();
      break;
    case 115: 
      target.onStorageDenied();
    }
  }
  
  @Override
  public void rationale(FollowUpUserInfoActivity target, int requestCode)
  {
    switch (requestCode)
    {
    case 111: 
      target.showCameraRationale();
      break;
    case 115: 
      target.showStorageRationale();
    }
  }
  
  @Override
  public boolean needShowRationale(int requestCode)
  {
    // Only 111 and 115 switch this to true; any other code yields false.
    boolean result = false;
    switch (requestCode)
    {
    case 111: 
    case 115: 
      result = true;
    }
    return result;
  }
}
