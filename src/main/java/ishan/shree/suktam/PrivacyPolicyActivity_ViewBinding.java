/*
 * Sets and clears PrivacyPolicyActivity's btn_back for ButterKnife; unbind can run once.
 */
package ishan.shree.suktam;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class PrivacyPolicyActivity_ViewBinding<T extends PrivacyPolicyActivity> implements Unbinder {
  protected T target;

  public PrivacyPolicyActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if no view has id btn_back or it is not a Button; the string names the field in that
    // error.
    target.btn_back = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_back = null;

    this.target = null;
  }
}
