/*
 * Header item for an EasyRecyclerView RecyclerArrayAdapter: onCreateView inflates the header
 * layout and keeps its title and icon views, which setTitle and setActionListener then update.
 */
package cn.mivevex.customer.module.message.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SelectAssistantHeaderHolder implements RecyclerArrayAdapter.ItemView {
  private TextView titleView;
  private ImageView iconView;

  @Override
  public View onCreateView(ViewGroup parent) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_select_assistant, null);
    titleView = (TextView) v.findViewById(R.id.header_tv);
    iconView = (ImageView) v.findViewById(R.id.header_iv);
    return v;
  }

  @Override
  public void onBindView(View headerView) {

  }

  /**
   * Call only after onCreateView, since titleView stays null until then.
   */
  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void setActionListener(View.OnClickListener listener) {
    // The icon is shown only once a listener is set, and each call replaces the previous wrapper.
    iconView.setVisibility(View.VISIBLE);
    iconView.setOnClickListener(SelectAssistantHeaderClickListener.create(listener));
  }
}
