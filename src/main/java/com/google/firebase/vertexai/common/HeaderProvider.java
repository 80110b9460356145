/*
 * Contract for producing headers asynchronously through a Kotlin Continuation and reporting a
 * timeout.
 */
package com.google.firebase.vertexai.common;

import kotlin.coroutines.Continuation;

public interface HeaderProvider {

  Object generateHeaders(Continuation continuation);

  long getTimeout_UwyO8pc();
}
