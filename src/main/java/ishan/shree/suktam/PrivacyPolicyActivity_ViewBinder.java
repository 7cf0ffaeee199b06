/*
 * Binds views for PrivacyPolicyActivity: bind hands the target, finder and source to a new
 * PrivacyPolicyActivity_ViewBinding and returns it as the Unbinder.
 */
package ishan.shree.suktam;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrivacyPolicyActivity_ViewBinder implements ViewBinder<PrivacyPolicyActivity> {
  @Override public Unbinder bind(Finder finder, PrivacyPolicyActivity target, Object source) {
    return new PrivacyPolicyActivity_ViewBinding<>(target, finder, source);
  }
}
