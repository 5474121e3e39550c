/*
 * Throwable wrapper that carries an ErrorResponse up to whoever catches it.
 */
package at.talvenex.smr.util.errors

import at.talvenex.smr.net.model.ErrorResponse

class ApiException(val errorResponse: ErrorResponse) : Exception()
