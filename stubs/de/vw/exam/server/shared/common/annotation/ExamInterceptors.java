// Stand-in of the wider server's interceptor annotation, written from its callers in this repository.
package de.vw.exam.server.shared.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Attaches the listed interceptors to a business method, where the container honours it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.TYPE })
public @interface ExamInterceptors {

	Class<?>[] value();
}
