/*
 * Request body carrying an optional list of partner category strings.
 */
package dashboard.engines

class PartnersRequestBody(
    val type: List<String>?)
