// Stand-in of the EJB container that hosts the sub-generator: it only injects a bean's @EJB and
// @Resource fields, written from the fields of ModelConstraintChecker.
package de.vw.exam.server.generator.host;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.SessionContext;

/**
 * Injects a bean the way the container does: each {@code @EJB} field gets the given bean that
 * implements its type, each {@code @Resource SessionContext} field a session context whose
 * business object is the bean itself.
 */
public final class EjbContainer {

	private EjbContainer() {
	}

	public static <T> T inject(T bean, Object... beans) {
		for (Class<?> type = bean.getClass(); type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				Object value = null;
				// An @EJB field that no given bean matches stays unset, whereas a Java EE
				// container fails deployment on an unresolved reference.
				if (field.isAnnotationPresent(EJB.class)) {
					for (Object candidate : beans) {
						if (field.getType().isInstance(candidate)) {
							value = candidate;
						}
					}
				} else if (field.isAnnotationPresent(Resource.class) && field.getType() == SessionContext.class) {
					value = sessionContext(bean);
				}
				if (value != null) {
					try {
						field.setAccessible(true);
						field.set(bean, value);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return bean;
	}

	/**
	 * A session context that answers getBusinessObject with the bean and getRollbackOnly with
	 * false (no transaction here is ever marked for rollback); nothing else is offered.
	 */
	private static SessionContext sessionContext(Object bean) {
		return (SessionContext) Proxy.newProxyInstance(SessionContext.class.getClassLoader(),
				new Class<?>[] { SessionContext.class }, (proxy, method, args) -> {
					// Other SessionContext methods throw here, whereas a container's context
					// implements all of them.
					if (method.getName().equals("getBusinessObject")) {
						return bean;
					}
					if (method.getName().equals("getRollbackOnly")) {
						return Boolean.FALSE;
					}
					throw new UnsupportedOperationException(method.getName());
				});
	}
}
