package pepper.google.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the {@link GsonFactoryDelegate} that {@link GsonFactoryDelegate#FACTORY} uses to build the
 * type adapter for the annotated type. Kept at run time, since FACTORY reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DefaultGsonFactoryDelegate {
    Class<? extends GsonFactoryDelegate> value();
}
