// Stand-in for the afinal library's ViewInject annotation (afinal is not served by any registry here).
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	/** Name of a public method of the activity taking a View, called when the view is tapped. */
	String click() default "";
}
