/*
 * Android's sign-in button label: a fixed English string.
 */
package ai.brarivel.ifgf

fun getSocialSignInLabel() = "Continue with Google"
