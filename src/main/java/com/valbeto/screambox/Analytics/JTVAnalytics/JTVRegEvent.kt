package com.valbeto.screambox.Analytics.JTVAnalytics

/**
 * Different Analytics Event for Registration
 * - JTVInstall
 * - JTVLogin
 * - JTVLaunch
 * - JTVExit
 * - JTVInit
 * - JTVRegister
 */

enum class JTVRegEvent {
    /**
     * Each constant maps to an upper-case event name in sendJTVRegistrationEvent.
     */
    JTVInstall, JTVInit, JTVLogin,
    JTVLaunch, JTVRegister, JTVExit
}
