/*
 * Composes three public page addresses, for registering, resetting a forgotten password and
 * registration info, from one private shared base.
 */
package at.talvenex.fusion.user.authentication

private const val baseUrl = "https://www.autoclub.example"
const val registerPath =
    "$baseUrl/mein-autoclub/app/registrierung?utm_source=autoclub&utm_medium=autoclub-app"
const val forgotPasswordPath = "$baseUrl/mein-autoclub/app/passwort-vergessen"
const val registerInfoPath = "$baseUrl/club/viele-vorteile-nur-mit-e-mail-adresse-22210520"
