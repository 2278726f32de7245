/*
 * Defines the two screen kinds, login and register, which carry no other data.
 */
package unnamed

enum class LoginOrRegisterScreenType {
    LOGIN,
    REGISTER;
}
