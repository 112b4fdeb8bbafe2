// Stand-in of the wider server's entity manager interceptor, written from its callers in this repository.
package de.vw.exam.server.shared.common.em;

/**
 * Named by {@code @ExamInterceptors} on per-element business methods. In the server it binds a
 * current entity manager for the call; the in-memory model store needs none, so it adds nothing.
 */
public class CreateCurrentEntityManagerInterceptor {
}
