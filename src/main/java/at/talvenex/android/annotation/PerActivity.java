/*
 * Declares a runtime-retained javax.inject scope annotation, named for activity lifetime.
 */
package at.talvenex.android.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity
{

}
