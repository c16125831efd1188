/*
 * Binds and releases the message list fragment's view fields for ButterKnife. bind runs the base
 * toolbar binder first, then looks up the required list view by ID and assigns it. unbind runs the
 * base unbind and then clears the field.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseToolBarFragment$$ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;

public class MessageListFragment$$ViewBinder<T extends MessageListFragment>
  extends BaseToolBarFragment$$ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    super.bind(finder, target, source);
    target.recyclerView = ((EasyRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.fragment_message_list, "field 'recyclerView'"), R.id.fragment_message_list, "field 'recyclerView'"));
  }

  @Override
  public void unbind(T target)
  {
    super.unbind(target);
    target.recyclerView = null;
  }
}
