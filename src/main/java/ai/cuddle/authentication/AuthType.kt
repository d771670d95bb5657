/*
 * The ways a user can sign in, as chosen by AuthFactory.
 */
package ai.cuddle.authentication

enum class AuthType {
    EMAIL, GOOGLE, MICROSOFT
}
