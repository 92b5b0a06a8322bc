/*
 * Marks a method as a route, readable at run time: a required HTTP method, a path defaulting to
 * empty, and a body flag defaulting to false.
 */
package app.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Route {
    boolean hasBody() default false;
    String method();
    String path() default "";
}
