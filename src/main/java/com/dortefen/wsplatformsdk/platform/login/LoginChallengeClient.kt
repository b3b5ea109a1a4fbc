/*
 * Declares an empty LoginChallengeClient class with no members or behavior.
 */
package com.dortefen.wsplatformsdk.platform.login

class LoginChallengeClient {

}
