// Stand-in for com.alexvasilkov:android-commons, which is not served here: marks a field that
// InstanceStateManager saves and restores.
package com.alexvasilkov.android.commons.state;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InstanceState {
}
