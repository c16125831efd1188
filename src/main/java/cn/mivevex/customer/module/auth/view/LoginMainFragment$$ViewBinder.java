/*
 * Wires LoginMainFragment to its layout. It looks up the agreement CheckBox and the button held in
 * wxButton, then attaches debouncing click listeners to four views, all of which call
 * target.onClick. findRequiredView fails when an id is absent, so the source must contain all five
 * ids. unbind clears only the two stored fields; the click listeners stay attached to the views.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;

public class LoginMainFragment$$ViewBinder<T extends LoginMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the error thrown when the view is missing or has the
    // wrong type.
    target.checkBox = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.fragment_login_main_rb, "field 'checkBox'"), R.id.fragment_login_main_rb, "field 'checkBox'");
    // One lookup serves both the wxButton field and its click listener.
    view = (View) finder.findRequiredView(source, R.id.fragment_login_main_bt, "field 'wxButton' and method 'onClick'");
    target.wxButton = (Button) finder.castView(view, R.id.fragment_login_main_bt, "field 'wxButton'");
    // A debouncing listener drops rapid repeat clicks, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // These views are not stored in fields; they only get click listeners.
    view = (View) finder.findRequiredView(source, R.id.fragment_login_main_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fragment_login_main_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fragment_login_main_customer_agreement, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the field references are released here; the listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.checkBox = null;
    target.wxButton = null;
  }
}
