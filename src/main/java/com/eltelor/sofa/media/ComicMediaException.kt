/*
 * Declares an exception whose message is its error code string.
 */
package com.eltelor.sofa.media

private class ComicMediaException(val code: String, cause: Throwable? = null) : Exception(code, cause)
